package app.settings;

import android.view.View;

import com.lorvoro.mozhi101.shared.MPAppSession;

/**
 * Plays the click sound, records a "close" action, and then finishes the activity returned by
 * fragment.getActivity().
 */
public final class CloseClick implements View.OnClickListener {
    public final SettingsFragment fragment;

    public CloseClick(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        MPAppSession.get(fragment.getActivity()).getSoundPlayer().playClick();
        fragment.eventLogger.logEventName("close");
        fragment.getActivity().finish();
    }
}
