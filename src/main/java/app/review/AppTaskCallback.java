/*
 * Three callbacks share one holder of two untyped references, and each method casts them to its
 * own types. onComplete takes the result of a review-info request. A no-op result yields an
 * already finished task; otherwise Play's dialog wrapper activity is launched with a result
 * receiver that completes a task. Either task then hands off to ReviewRequestCallback. onSuccess
 * reacts to app update info by logging and starting an update, and then records the outcome of a
 * remote config fetch in the metadata preferences and passes the task through.
 */
package app.review;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.lorvoro.mozhi101.shared.MPAppSession;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewFlowResultReceiver;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskCompletionSource;

import java.util.Date;

import app.core2.AnalyticsTracker;
import app.core2.ConsentLoader;

/**
 * One class serves three unrelated callbacks. mTarget and mArgument are cast to whatever types the
 * called method expects.
 */
public final class AppTaskCallback implements OnCompleteListener, OnSuccessListener, app.tasks.Continuation {

    /**
     * GameState when onComplete runs, ConsentLoader for onSuccess and ConfigFetchHandler for then.
     */
    public final Object mTarget;
    /**
     * ReviewClient for onComplete, Activity for onSuccess and Date for then; a pair that does not
     * match the callback that fires throws ClassCastException at the cast.
     */
    public final Object mArgument;

    public AppTaskCallback(Object target, Object argument) {
        mTarget = target;
        mArgument = argument;
    }

    @Override
    public final void onComplete(Task task) {
        GameState state = (GameState) mTarget;
        app.playreview.ReviewClient manager = (app.playreview.ReviewClient) mArgument;
        if (task.isSuccessful()) {
            ReviewInfo info = (ReviewInfo) task.getResult();
            Activity activity = state.activity;
            Task flow;
            // A no-op result skips the dialog: a task already holding a null result is used
            // instead, so the same completion listener still runs and the request is still
            // counted.
            if (info.isNoOp()) {
                flow = new Task<>();
                flow.setResult(null);
            } else {
                Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", info.getConfirmationIntent());
                intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                // source is handed to the receiver below and flow is its task, so flow finishes
                // only when the receiver completes source.
                TaskCompletionSource source = new TaskCompletionSource();
                // The receiver is built on manager.handler, the handler its results are delivered
                // through.
                intent.putExtra("result_receiver", new ReviewFlowResultReceiver(manager.handler, source));
                activity.startActivity(intent);
                flow = source.task;
            }
            // Both branches end here; ReviewRequestCallback increments the stored request count
            // and logs the success event whatever the flow's outcome.
            flow.addOnCompleteListener(new ReviewRequestCallback(state));
        } else {
            ((AnalyticsTracker) MPAppSession.get(state.activity).getEventLogger()).logEvent("m_rev_rq_0", null);
        }
    }

    @Override
    public final void onSuccess(Object result) {
        ConsentLoader loader = (ConsentLoader) this.mTarget;
        Activity activity = (Activity) this.mArgument;

        appupdate.AppUpdateInfo info = (appupdate.AppUpdateInfo) result;
        // Only info.updateAvailability equal to 2 leads on. An immediate update is started, otherwise a
        // separate event is sent.
        if (info.updateAvailability == 2) {
            // The choice rests only on whether a pending intent exists for the default
            // AppUpdateOptions.
            boolean immediate = info.getPendingIntent(appupdate.AppUpdateOptions.create()) != null;
            if (immediate) {
                loader.analytics.logEventName("m_ia_up");
                try {
                    // SendIntentException is swallowed, so a failed launch leaves just the m_ia_up
                    // event logged.
                    loader.getAppUpdateManager().startUpdate(info, activity);
                } catch (IntentSender.SendIntentException e) {
                    // continue as before
                }
            }
            else {
                loader.analytics.logEventName("m_ia_up_imm_0");
            }
        }
    }

    /**
     * The preference write is a side effect; the input task is returned unchanged, so later steps
     * in the chain see the same result or exception.
     */
    @Override
    public final Object then(app.tasks.Task task) {
        // On success the given date is stored as the last fetch time with status -1. A failure
        // stores 2 for FirebaseRemoteConfigFetchThrottledException and 1 for anything else. No
        // exception means no write.
        com.google.firebase.remoteconfig.internal.ConfigFetchHandler fetchHandler = (com.google.firebase.remoteconfig.internal.ConfigFetchHandler) this.mTarget;
        Date date = (Date) this.mArgument;
        if (task.isSuccessful()) {
            com.google.firebase.remoteconfig.internal.ConfigMetadataClient fetchStats = fetchHandler.metadataClient;
            // Writes hold fetchStats.lock so that status and time are updated together.
            synchronized(fetchStats.lock) {
                // Status and time go through one editor, and apply() writes them in the background
                // without blocking.
                fetchStats.prefs.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", date.getTime()).apply();
            }
        }
        else {
            Exception exception = task.getException();
            if (exception != null) {
                if (exception instanceof com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException) {
                    com.google.firebase.remoteconfig.internal.ConfigMetadataClient fetchStats = fetchHandler.metadataClient;
                    synchronized(fetchStats.lock) {
                        // Only the status changes here; last_fetch_time_in_millis keeps its
                        // earlier value.
                        fetchStats.prefs.edit().putInt("last_fetch_status", 2).apply();
                    }
                }
                else {
                    com.google.firebase.remoteconfig.internal.ConfigMetadataClient fetchStats = fetchHandler.metadataClient;
                    synchronized(fetchStats.lock) {
                        fetchStats.prefs.edit().putInt("last_fetch_status", 1).apply();
                    }
                }
            }
        }

        return task;
    }
}
