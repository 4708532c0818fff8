/*
 * Click handler for the settings button: it logs a settings event, plays the click sound and opens
 * SettingsActivity.
 */
package mainmenu;

import android.content.Intent;
import android.view.View;

import com.lorvoro.mozhi101.settings.SettingsActivity;
import com.lorvoro.mozhi101.shared.MPAppSession;

public final class SettingsClickListener implements View.OnClickListener {

    public final MainMenuFragment fragment;

    @Override
    public final void onClick(View view) {
        (this.fragment.eventLogger).logEventName("settings");
        MPAppSession.get(this.fragment.getActivity()).getSoundPlayer().playClick();
        // The intent is built from the fragment's context, while the sound lookup goes through its
        // activity.
        fragment.startActivity(
                new Intent(fragment.getContext(), SettingsActivity.class));
    }

    public SettingsClickListener(MainMenuFragment fragment) {
        super();

        this.fragment = fragment;
    }
}
