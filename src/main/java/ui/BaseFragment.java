package ui;

import android.app.Fragment;
import android.os.Bundle;

import com.lorvoro.mozhi101.shared.MPAppSession;

import contracts.EventLogger;

/** Base of the app's screens: the analytics logger and the back-press hook. */
public class BaseFragment extends Fragment {
    public EventLogger eventLogger;

    /** Runs the default onCreate, then sets the logger and reports the screen name. */
    public void initScreen(Bundle savedInstanceState, String screenName) {
        super.onCreate(savedInstanceState);
        eventLogger = MPAppSession.get(getActivity()).getEventLogger();
        eventLogger.setScreen(getActivity(), screenName);
    }

    /** True lets the activity handle back; a screen with an open popup closes it and returns false. */
    public boolean consumeBackPress() {
        return true;
    }
}
