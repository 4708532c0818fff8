package app.review;

import android.content.SharedPreferences;

import com.lorvoro.mozhi101.shared.MPAppSession;

import app.core2.AnalyticsTracker;
import app.core2.AppPrefs;
import app.core2.RemoteFlags;
import appupdate.MapUtils;

public final class ReviewRequestCallback implements i1.a_2, w0.g_2 {

    public final Object mState;

    public ReviewRequestCallback(Object state) {
        mState = state;
    }

    /**
     * Reports both remote flags as y or n, or a separate event when the task does not pass k().
     */
    public final void onReviewConfigFetched(w0.h_2 task) {
        RemoteFlags source = (RemoteFlags) mState;
        if (task.k()) {
            boolean reviewRequestEnabled = a2.d_2.b().a("review_request_enabled");
            boolean inAppUpdateEnabled = a2.d_2.b().a("in_app_update_enabled");
            source.analytics.sendEventWithParams("m_re_co_1", MapUtils.mapOf(
                    "rev_rq_e", reviewRequestEnabled ? "y" : "n",
                    "ia_up_e", inAppUpdateEnabled ? "y" : "n"));
        }
        else {
            source.analytics.sendEvent("m_re_co_0");
        }
    }

    @Override
    public final void b(i1.k_2 task) {
        GameState state = (GameState) mState;
        AppPrefs settings = MPAppSession.from(state.session).getPrefs();
        // The stored count of review requests is raised by one and guarded against overflow past
        // Integer.MAX_VALUE.
        int count = settings.context.getSharedPreferences(AppPrefs.PREFS_NAME, 0).getInt("store_key_re_rq_c", 0);
        if (count < Integer.MAX_VALUE) {
            SharedPreferences.Editor editor = settings.context.getSharedPreferences(AppPrefs.PREFS_NAME, 0).edit();
            count++;
            // commit writes synchronously before the analytics event is logged.
            editor.putInt("store_key_re_rq_c", count).commit();
        }
        MPAppSession session = MPAppSession.from(state.session);
        AnalyticsTracker tracker = (AnalyticsTracker) session.getAnalytics();
        tracker.logEvent("m_rev_rq_1", null);
    }

    @Override
    public final w0.h_2 a(Object o) {
        com.google.firebase.remoteconfig.internal.a_2.a_3 fetcher = (com.google.firebase.remoteconfig.internal.a_2.a_3) this.mState;
        b2.d_2 payload = (b2.d_2) o;
        int[] TIME_INTERVALS = com.google.firebase.remoteconfig.internal.a_2.j;
        return w0.j_2.e(fetcher);
    }
}
