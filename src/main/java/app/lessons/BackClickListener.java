/*
 * Back-button handler bound to one LessonsMenuFragment. It gets the sound player from the app
 * session of the fragment's activity and logs through the fragment's own logger, so the fragment
 * must still be attached when tapped.
 */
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
        // Plays the click, then logs "back", then finishes the host activity.
        MPAppSession.get(this.host.getActivity()).getSoundPlayer().playClick();
        this.host.eventLogger.logEventName("back");
        this.host.getActivity().finish();
    }
}
