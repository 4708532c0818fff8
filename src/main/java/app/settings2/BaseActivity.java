/*
 * Base activity that may switch the window to right-to-left before the platform's onCreate runs.
 * After it, the code logs dsp_mt_0 when the display metrics look uninitialised on any screen but
 * MainActivity, then refreshes those metrics through MapUtils.init.
 */
package app.settings2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import contracts.EventLogger;
import app.device.DeviceUtils;
import appupdate.MapUtils;

import com.lorvoro.mozhi101.MainActivity;
import com.lorvoro.mozhi101.shared.MPAppSession;

@SuppressWarnings("WeakerAccess") public class BaseActivity extends Activity {
    // State
    public boolean rtlLayout;

    /**
     * rtlLayout is read here, so a subclass must set it before calling super.onCreate, as
     * DrawActivity does.
     */
    @Override public void onCreate(Bundle inBundle) {
        final MPAppSession app = (MPAppSession) getApplication();

        // force an RTL layout when requested and enabled by the app's flags
        if (rtlLayout && DeviceUtils.isRtlEnabled(app.getFlags())) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        super.onCreate(inBundle);

        final Context context = getApplicationContext();

        // outside the main screen, missing display metrics are reported
        final Boolean init_failed = ! (this instanceof MainActivity) && (MapUtils.screenWidth < 1 || MapUtils.screenHeight < 1 || MapUtils.density < 1.0F);

        final EventLogger log = app.getEventLogger();

        if (init_failed) log.logEventName("dsp_mt_0");

        // Runs after the check, so the check sees the metrics as they were before this activity
        // initialised them.
        MapUtils.init(context);
    }
}
