/*
 * Checks the in-app update path the app takes at launch under Robolectric. Each launch test
 * registers an UpdateServiceStandIn for UpdateServiceClient.BIND_ACTION with a chosen version and
 * immediate-flow switch, and writes the in_app_update_enabled flag to Remote Config's activated
 * cache. It then builds MainActivity, drains the main looper and inspects the ConsentLoader's
 * appUpdateManager, the last intent-sender request and the logged analytics event names. The last
 * two tests call AppUpdateInfo and AppUpdateManagerImpl directly to pin down which pending intent
 * is chosen and that an info is launched only once.
 */
package appupdate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.UpdateServiceStandIn;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorvoro.mozhi101.MainActivity;
import com.lorvoro.mozhi101.shared.MPAppSession;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import app.core2.ConsentLoader;

@RunWith(RobolectricTestRunner.class)
public class InAppUpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The static MapUtils.provider is cleared both before and after every test, so a value left by
     * one test cannot reach the next.
     */
    @Before
    @After
    public void resetProvider() {
        MapUtils.provider = null;
    }

    private long installed() throws Exception {
        // The app's own long version code. Passing this plus one to store() offers a newer
        // version, while passing it unchanged offers none.
        return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).getLongVersionCode();
    }

    private void store(long latest, boolean immediate) {
        // Binds the UpdateServiceStandIn to intents with the update bind action aimed at the Play
        // Store package. When no test calls this, the bind finds no service, as in the -9 test.
        PlayStoreDevice.install(app, UpdateServiceClient.BIND_ACTION, new UpdateServiceStandIn(app, latest, immediate));
    }

    private ShadowActivity launch(boolean updateFlag) throws Exception {
        // The flag file must exist before the activity is built, because the launch reads it as
        // already activated config. A fetch_time_key of 0 is written alongside the flag.
        Files.write(new File(app.getFilesDir(), "frc_firebase_activate.json").toPath(), ("{\"configs_key\":"
                + "{\"in_app_update_enabled\":\"" + updateFlag + "\"},\"fetch_time_key\":0}").getBytes("UTF-8"));
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles the main looper so work posted during setup, such as the service connection's
        // callbacks, runs before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity);
    }

    private List<String> events() {
        List<String> names = new ArrayList<>();
        // Only the event names are copied, and the events list's monitor is held while iterating.
        synchronized (FirebaseAnalytics.getInstance(app).measurementClient.events) {
            FirebaseAnalytics.getInstance(app).measurementClient.events.forEach(e -> names.add(e.first));
        }
        return names;
    }

    private ConsentLoader loader() {
        // Its appUpdateManager field stays null when no update check was set up.
        return (ConsentLoader) MPAppSession.get(app).getConsentProvider();
    }

    @Test
    public void flagOffChecksNothing() throws Exception {
        // A newer version with the immediate flow available is offered, so only the off flag can
        // keep the check from running.
        store(installed() + 1, true);
        ShadowActivity main = launch(false);
        assertNull(loader().appUpdateManager);
        assertNull(main.getLastIntentSenderRequest());
    }

    @Test
    public void withoutPlayStoreTheRequestFailsWithMinus9AndNothingShows() throws Exception {
        ShadowActivity main = launch(true);
        // No store is installed here, so the bind fails and the PlayCore tag carries the error -9.
        // Neither update event is logged.
        assertTrue(ShadowLog.getLogsForTag("PlayCore").stream().anyMatch(l -> l.msg.equals("AppUpdateService : onError(-9)")));
        assertNull(main.getLastIntentSenderRequest());
        assertFalse(events().contains("m_ia_up"));
        assertFalse(events().contains("m_ia_up_imm_0"));
    }

    @Test
    public void immediateUpdateStartsTheStoreFlowWith1987() throws Exception {
        store(installed() + 1, true);
        ShadowActivity main = launch(true);
        assertTrue(events().contains("m_ia_up"));
        // 1987 is the request code the immediate flow is started with.
        assertEquals(1987, main.getLastIntentSenderRequest().requestCode);
    }

    @Test
    public void updateWithoutImmediateFlowOnlyLogsIt() throws Exception {
        store(installed() + 1, false);
        ShadowActivity main = launch(true);
        // With the immediate flow unavailable, the update is only recorded as m_ia_up_imm_0 and no
        // flow starts.
        assertTrue(events().contains("m_ia_up_imm_0"));
        assertFalse(events().contains("m_ia_up"));
        assertNull(main.getLastIntentSenderRequest());
    }

    @Test
    public void noNewerVersionDoesNothing() throws Exception {
        store(installed(), true);
        ShadowActivity main = launch(true);
        assertNull(main.getLastIntentSenderRequest());
        assertFalse(events().contains("m_ia_up"));
        assertFalse(events().contains("m_ia_up_imm_0"));
    }

    private PendingIntent intent(int code) {
        return PendingIntent.getActivity(app, code, new Intent("flow"), PendingIntent.FLAG_IMMUTABLE);
    }

    @Test
    public void pendingIntentFollowsTypeAndFallsBackOnlyWhenAllowed() {
        PendingIntent imm = intent(1), flex = intent(2), immFb = intent(3), flexFb = intent(4);
        // Options take an update type and whether fallback is allowed. Type 1 selects the
        // immediate intent and 0 the flexible one, while 5 matches neither and yields null.
        AppUpdateOptions immediate = new AppUpdateOptionsValue(1, false);
        AppUpdateOptions deletable = new AppUpdateOptionsValue(1, true);
        assertSame(imm, new AppUpdateInfo(2, 0, 0, imm, flex, immFb, flexFb).getPendingIntent(immediate));
        assertSame(flex, new AppUpdateInfo(2, 0, 0, imm, flex, immFb, flexFb).getPendingIntent(new AppUpdateOptionsValue(0, false)));
        assertNull(new AppUpdateInfo(2, 0, 0, imm, flex, immFb, flexFb).getPendingIntent(new AppUpdateOptionsValue(5, true)));
        // With the immediate intent missing and fallback not allowed, there is nothing to return.
        assertNull(new AppUpdateInfo(2, 0, 0, null, flex, immFb, flexFb).getPendingIntent(immediate));
        // The immediate fallback is returned when the second and third constructor values are 3
        // and 3, but not when they are 4 and 3.
        assertSame(immFb, new AppUpdateInfo(2, 3, 3, null, flex, immFb, flexFb).getPendingIntent(deletable));
        assertNull(new AppUpdateInfo(2, 4, 3, null, flex, immFb, flexFb).getPendingIntent(deletable));
        // With the flexible intent null and fallback allowed, the flexible fallback is picked.
        assertSame(flexFb, new AppUpdateInfo(2, 0, 1, imm, null, immFb, flexFb).getPendingIntent(new AppUpdateOptionsValue(0, true)));
    }

    @Test
    public void eachInfoIsLaunchedOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppUpdateManager manager = new AppUpdateManagerImpl(new UpdateServiceClient(app, new StorageSizeCalculator(app)), app);
        AppUpdateInfo info = new AppUpdateInfo(2, 0, 0, intent(1), null, null, null);
        // The first call launches the immediate intent. Passing the same info a second time
        // returns false.
        assertTrue(manager.startUpdate(info, activity));
        assertFalse(manager.startUpdate(info, activity));
        // An info offering only a flexible intent is not launched either, so the last recorded
        // request still carries 1987.
        assertFalse(manager.startUpdate(new AppUpdateInfo(2, 0, 0, null, intent(2), null, null), activity));
        assertEquals(1987, shadowOf(activity).getLastIntentSenderRequest().requestCode);
    }
}
