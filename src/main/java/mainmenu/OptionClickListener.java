/*
 * Click handler for one difficulty option: it plays the click sound, saves option as the
 * difficulty, then redraws the highlight.
 */
package mainmenu;

import android.view.View;

import com.lorvoro.mozhi101.shared.MPAppSession;

public final class OptionClickListener implements View.OnClickListener {

    public final MainMenuFragment fragment;

    public final int option;

    @Override
    public final void onClick(View view) {
        MPAppSession session = MPAppSession.get(this.fragment.getActivity());
        session.getSoundPlayer().playClick();
        // The value must be saved before refreshOptions runs, since refreshOptions reads the
        // difficulty back from prefs.
        session.getPrefs().setDifficulty(this.option);
        this.fragment.refreshOptions();
    }

    public OptionClickListener(MainMenuFragment fragment, int option) {
        super();

        this.fragment = fragment;
        this.option = option;
    }
}
