package app.lessons;

import android.view.View;

import com.lorvoro.mozhi101.shared.MPAppSession;

public final class BackClickListener implements View.OnClickListener {
    public final LessonsMenuFragment host;

    public BackClickListener(LessonsMenuFragment lessonsFragment) {
        this.host = lessonsFragment;
    }

    @Override
    public final void onClick(View view) {
        // Releases the session controller, then logs "back", then finishes the host activity.
        MPAppSession.getInstance(this.host.d()).getController().release();
        this.host.logger.logEvent("back");
        this.host.d().finish();
    }
}
