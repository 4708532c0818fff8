/*
 * Robolectric tests of RemoteFlags and the remote config fetch behind it. server() writes the
 * entries the next fetch returns, and meta() reads the fetch metadata: status, last fetch time and
 * backoff end. Fetches finish off the test thread, so await() polls the analytics event list until
 * an event has been logged a given number of times. Results are checked through flag getters,
 * event parameters such as rev_rq_e and ia_up_e, the stored status and DrawActivity's layout
 * direction.
 */
package app.configfetch;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lorvoro.mozhi101.MainActivity;
import com.lorvoro.mozhi101.ShellRig;
import com.lorvoro.mozhi101.draw.DrawActivity;
import com.lorvoro.mozhi101.shared.MPAppSession;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core2.AnalyticsTracker;
import app.core2.RemoteFlags;

@RunWith(RobolectricTestRunner.class)
public class RemoteFlagsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void server(String entries) throws Exception {
        // Entries are wrapped as {"entries": ...}. Without this file the fetch fails, as the
        // second test shows.
        Files.write(new File(app.getFilesDir(), "remote_config_server.json").toPath(),
                ("{\"entries\":" + entries + "}").getBytes("UTF-8"));
    }

    private SharedPreferences meta() {
        return app.getSharedPreferences("frc_firebase_settings", 0);
    }

    private List<Pair<String, Bundle>> events() {
        return FirebaseAnalytics.getInstance(app).measurementClient.events;
    }

    /**
     * Polls up to 250 times, 20 ms apart, which is about five seconds. It counts matches while
     * holding the list's lock, because events arrive from other threads, and it returns the
     * parameters of the last match. On timeout the failure message lists every event seen.
     */
    private Bundle await(String name, int count) throws Exception {
        for (int i = 0; i < 250; i++) {
            Bundle last = null;
            int n = 0;
            synchronized (events()) {
                for (Pair<String, Bundle> e : events()) {
                    if (e.first.equals(name)) { n++; last = e.second; }
                }
            }
            if (n >= count) return last;
            Thread.sleep(20);
        }
        fail("no " + name + " in " + events());
        return null;
    }

    private RemoteFlags flags() {
        return (RemoteFlags) MPAppSession.get(app).getFlags();
    }

    private void launch() {
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void launchFetchesAndActivatesTheServerValues() throws Exception {
        server("{\"review_request_enabled\":\"false\",\"in_app_update_enabled\":\"true\",\"l_notif_inac_days\":\"1\","
                + "\"a_fe_rtl\":\"true\"}");
        // Served values show up both as event parameters ("false" as "n", "true" as "y") and in
        // the getters. a_fe_rtl "true" turns a DrawActivity opened afterwards right to left.
        launch();
        Bundle p = await("m_re_co_1", 1);
        Intent letter = new Intent(app, DrawActivity.class).putExtra("category", "Alphabets").putExtra("letter", "1");
        assertEquals(View.LAYOUT_DIRECTION_RTL, Robolectric.buildActivity(DrawActivity.class, letter).setup().get()
                .getWindow().getDecorView().getLayoutDirection());
        assertEquals("n", p.getString("rev_rq_e"));
        assertEquals("y", p.getString("ia_up_e"));
        assertFalse(flags().isReviewRequestEnabled());
        assertEquals(7L, flags().getNotifInactiveDays());
        // The status values seen in these tests are -1 after a successful fetch, 1 when the server
        // file is missing and 2 while backoff is active.
        assertEquals(-1, meta().getInt("last_fetch_status", 0));
    }

    @Test
    public void withoutTheServerFileTheFetchFailsAndDefaultsStay() throws Exception {
        launch();
        await("m_re_co_0", 1);
        // With no file, m_re_co_0 is logged and the defaults stay: reviews enabled and info not
        // disabled.
        ShellRig.awaitDefaults();
        assertEquals(1, meta().getInt("last_fetch_status", 0));
        assertTrue(flags().isReviewRequestEnabled());
        assertFalse(flags().isInfoDisabled());
    }

    @Test
    public void secondLaunchWithinTheIntervalIsThrottled() throws Exception {
        server("{\"review_request_enabled\":\"false\"}");
        launch();
        await("m_re_co_1", 1);
        long fetchedAt = meta().getLong("last_fetch_time_in_millis", -1);
        server("{\"review_request_enabled\":\"true\"}");
        // A relaunch logs a second m_re_co_1, yet it still reports "n" and the stored fetch time
        // is unchanged, so the new server value was not fetched.
        launch();
        assertEquals("n", await("m_re_co_1", 2).getString("rev_rq_e"));
        assertEquals(fetchedAt, meta().getLong("last_fetch_time_in_millis", -1));
    }

    @Test
    public void intervalPassedFetchesAgainAndBackoffRefuses() throws Exception {
        server("{\"in_app_update_enabled\":\"false\"}");
        long now = System.currentTimeMillis();
        // Moving the last fetch 13 hours back is enough for a direct fetchRemoteConfig call to
        // fetch again.
        meta().edit().putLong("last_fetch_time_in_millis", now - 13 * 3600_000L).commit();
        flags().fetchRemoteConfig();
        assertEquals("n", await("m_re_co_1", 1).getString("ia_up_e"));

        // With the interval passed but the backoff end one minute ahead, the fetch is refused:
        // m_re_co_0 is logged and the status becomes 2.
        meta().edit().putLong("last_fetch_time_in_millis", now - 13 * 3600_000L)
                .putLong("backoff_end_time_in_millis", now + 60_000L).commit();
        flags().fetchRemoteConfig();
        await("m_re_co_0", 1);
        assertEquals(2, meta().getInt("last_fetch_status", 0));
    }

    @Test
    public void parametersResolveActivatedThenDefaultThenFalse() throws Exception {
        FirebaseRemoteConfig rc = FirebaseRemoteConfig.getInstance();
        ParameterHandler h = rc.parameterHandler;
        // Worked order: a_fe_rtl takes the activated "false" over the default "true". The
        // activated l_notif "maybe" is no boolean, so the default "true" wins. l_notif_cos exists
        // only in the defaults. The ads flag is in neither and reads false. The day count 3 comes
        // from the activated values.
        JSONObject active = new JSONObject("{\"a_fe_rtl\":\"false\",\"l_notif\":\"maybe\",\"l_notif_inac_days\":\"3\"}");
        JSONObject defaults = new JSONObject("{\"a_fe_rtl\":\"true\",\"l_notif\":\"true\",\"l_notif_cos\":\"true\"}");
        // Waiting on each put makes both caches hold their containers before any getter reads
        // them.
        RemoteConfigFetcher.awaitResult(h.activatedCache.put(container(active)));
        RemoteConfigFetcher.awaitResult(h.defaultsCache.put(container(defaults)));
        assertFalse(flags().isFeRtl());
        assertTrue(flags().isNotif());
        assertTrue(flags().isNotifCos());
        assertFalse(flags().isAdsEnabled());
        assertEquals(3L, flags().getNotifInactiveDays());
    }

    private static ConfigContainer container(JSONObject configs) throws Exception {
        // Default fetch time plus empty arrays and objects; only the configs JSON matters to these
        // reads.
        return new ConfigContainer(configs, ConfigContainer.DEFAULT_FETCH_TIME, new JSONArray(), new JSONObject());
    }

    @Test
    public void screenEventsAndConsentAreRecorded() throws Exception {
        server("{\"fa_ac_disable\":\"true\",\"fa_as_disable\":\"true\"}");
        launch();
        // The first launch reports rtl "n", logs a main_menu screen_view and applies no settings,
        // because the served values are not active yet.
        assertEquals("n", await("m_launch", 1).getString("rtl"));
        assertEquals("main_menu", await("screen_view", 1).getString("screen_name"));
        assertTrue(FirebaseAnalytics.getInstance(app).measurementClient.settings.isEmpty());
        await("m_re_co_1", 1);
        // Once the fetch has finished, a second launch applies them: setting 2 becomes TRUE, and
        // the consent bundle under key 1 grants analytics_storage with no ad_storage key.
        launch();
        java.util.Map<Integer, Object> settings = FirebaseAnalytics.getInstance(app).measurementClient.settings;
        assertEquals(Boolean.TRUE, settings.get(2));
        Bundle consent = (Bundle) settings.get(1);
        assertEquals("granted", consent.getString("analytics_storage"));
        assertFalse(consent.containsKey("ad_storage"));

        HashMap<String, String> params = new HashMap<>();
        params.put("k", "v");
        params.put("gone", null);
        // Entries with a null value or a null key are dropped, so the bundle holds only k.
        params.put(null, "x");
        ((AnalyticsTracker) MPAppSession.get(app).getEventLogger()).logEventWithParams("ev", params);
        Bundle p = await("ev", 1);
        assertEquals(1, p.size());
        assertEquals("v", p.getString("k"));
    }
}
