/*
 * Holds one untyped target that each method casts to its own type: RemoteFlags when a remote
 * config fetch is reported, GameState when a review flow completes, and a fetch response in the
 * stored-configs step. onComplete increments a stored review-request counter and logs success
 * whatever the flow's outcome. continueWithTask returns a finished task carrying the held
 * response.
 */
package app.review;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvoro.mozhi101.shared.MPAppSession;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

import app.core2.AnalyticsTracker;
import app.core2.AppPrefs;
import app.core2.RemoteFlags;
import appupdate.MapUtils;

public final class ReviewRequestCallback implements OnCompleteListener, app.tasks.SuccessContinuation {

    public final Object mTarget;

    public ReviewRequestCallback(Object target) {
        mTarget = target;
    }

    /**
     * Reports both remote flags as y or n, or a separate event when the task does not pass isSuccessful().
     */
    public final void onReviewConfigFetched(app.tasks.Task task) {
        RemoteFlags flags = (RemoteFlags) mTarget;
        if (task.isSuccessful()) {
            // Both values are read from the shared FirebaseRemoteConfig instance, and only after
            // the task succeeds.
            boolean reviewRequestEnabled = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getBoolean("review_request_enabled");
            boolean inAppUpdateEnabled = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getBoolean("in_app_update_enabled");
            flags.analytics.logEventWithParams("m_re_co_1", MapUtils.mapOf(
                    "rev_rq_e", reviewRequestEnabled ? "y" : "n",
                    "ia_up_e", inAppUpdateEnabled ? "y" : "n"));
        }
        else {
            flags.analytics.logEventName("m_re_co_0");
        }
    }

    @Override
    public final void onComplete(Task task) {
        GameState state = (GameState) mTarget;
        AppPrefs settings = MPAppSession.get(state.activity).getPrefs();
        // A missing key counts as 0, so the first completion stores 1; the count stops at
        // Integer.MAX_VALUE, and commit() writes synchronously.
        int count = settings.context.getSharedPreferences(AppPrefs.prefsName, Context.MODE_PRIVATE).getInt("store_key_re_rq_c", 0);
        if (count < Integer.MAX_VALUE) {
            SharedPreferences.Editor editor = settings.context.getSharedPreferences(AppPrefs.prefsName, Context.MODE_PRIVATE).edit();
            count++;
            editor.putInt("store_key_re_rq_c", count).commit();
        }
        MPAppSession session = MPAppSession.get(state.activity);
        AnalyticsTracker tracker = (AnalyticsTracker) session.getEventLogger();
        tracker.logEvent("m_rev_rq_1", null);
    }

    @Override
    public final app.tasks.Task continueWithTask(Object storedConfigs) {
        // storedConfigs is ignored; the result always carries the response given at construction.
        com.google.firebase.remoteconfig.internal.ConfigFetchHandler.FetchResponse response = (com.google.firebase.remoteconfig.internal.ConfigFetchHandler.FetchResponse) this.mTarget;
        return app.tasks.TaskUtils.completed(response);
    }
}
