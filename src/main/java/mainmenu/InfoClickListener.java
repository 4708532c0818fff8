/*
 * Click handler for the info button: it logs an info event, plays the click sound, then opens the
 * view's context menu, whose items MainMenuFragment.onContextItemSelected handles.
 */
package mainmenu;

import android.view.View;

import com.lorvoro.mozhi101.shared.MPAppSession;

public final class InfoClickListener implements View.OnClickListener {

    public final MainMenuFragment fragment;

    public final View view;

    @Override
    public final void onClick(View view) {
        (this.fragment.eventLogger).logEventName("info");
        MPAppSession.get(this.fragment.getActivity()).getSoundPlayer().playClick();
        // This works only because MainMenuFragment.onCreateView registers the fragment as this
        // view's context-menu listener.
        this.view.showContextMenu();
    }

    public InfoClickListener(MainMenuFragment fragment, View view) {
        super();

        this.fragment = fragment;
        this.view = view;
    }
}
