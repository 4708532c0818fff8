/*
 * Runs when the star result animation ends: it shows the score label, then may prompt the user
 * once. The host StarRating supplies the context, score and listener, and the listener is cast to
 * GameState, whose activity, fragment and tracker are used. A perfect score, with review prompts
 * enabled, over 25 finished letters and a stored review count below 1, starts an in-app review
 * through ReviewClient and ReviewService, and AppTaskCallback receives the result. Otherwise, on
 * API 33 or later with the flag on, the notification permission may be requested, throttled by a
 * timestamp in the app's shared preferences.
 */
package app.review;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;

import com.lorvoro.mozhi101.draw.DrawActivity;
import com.lorvoro.mozhi101.shared.MPAppSession;
import com.lorvoro.persian101.R;

import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.core2.AnalyticsTracker;
import app.core2.AppPrefs;
import app.core2.RemoteFlags;
import logging.Logger;
import app.playreview.ReviewClient;
import app.playreview.ReviewService;
import internal.PlayCoreUtils;
import app.support.ReviewRequestRunnable;
import com.google.android.play.core.tasks.TaskError;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskCompletionSource;
import app.tracking.Tracker;

public final class ResultAnimationListener implements Animation.AnimationListener {
    public final StarRating host;

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Copies the current configuration so that setting the locale changes only the derived
        // context below, not the resources used by the rest of the app.
        Configuration configuration = new Configuration(host.context.getResources().getConfiguration());
        // The score label is always formatted with the English locale
        configuration.setLocale(new Locale("en"));
        // The label is filled with the score and 100 as format arguments, so a score of 80 is
        // shown against a maximum of 100.
        String label = host.context.createConfigurationContext(configuration).getResources().getString(R.string.score_label, new Object[]{host.score, 100});
        host.scoreText.setText(label);
        host.scoreText.setVisibility(View.VISIBLE);
        StarRating.StarListener starListener = host.listener;
        if (starListener != null) {
            final int score = host.score;
            // The listener must be a GameState; the cast fails for any other StarListener.
            final GameState gameState = (GameState) starListener;
            // Nothing beyond the label runs once the fragment is no longer added, so no prompt
            // appears over a screen that has gone.
            if (gameState.fragment != null && gameState.fragment.isAdded()){
                final MPAppSession session = MPAppSession.get(gameState.activity);
                boolean reviewRequested = false;
                // Request in-app review if the user got a perfect score
                if (score == 100) {
                    Objects.requireNonNull(session.getFlags());
                    AppPrefs prefs;
                    // All three must hold: the remote flag is on, more than 25 letters are
                    // finished, and the stored review count is still 0 or less, defaulting to 0
                    // when the key is missing. The count is only read here.
                    if (((RemoteFlags) session.getFlags()).isReviewRequestEnabled()
                            && (prefs = session.getPrefs()).getLetterFinishCount() > 25
                            && prefs.context.getSharedPreferences(AppPrefs.prefsName, Context.MODE_PRIVATE).getInt("store_key_re_rq_c", 0) < 1) {
                        final Context context = gameState.activity;
                        if (context != null) {
                            Context applicationContext = context.getApplicationContext();
                            // Falls back to the first application context if the second lookup
                            // returns null.
                            Context appContext = applicationContext.getApplicationContext();
                            if (appContext == null) {
                                appContext = applicationContext;
                            }
                            final ReviewClient reviewClient = new ReviewClient(new ReviewService(appContext));
                            ReviewService reviewService = reviewClient.service;
                            Logger logger = ReviewService.logger;
                            logger.logInfo("requestInAppReview (%s)", reviewService.reviewPackage);
                            Task reviewTask;
                            // With no manager the request becomes an already failed task, so the
                            // completion listener below is attached in both branches.
                            if (reviewService.manager == null) {
                                logger.logError("Play Store app is either not installed or not the official version");
                                reviewTask = PlayCoreUtils.failedTask(new TaskError(-1, 2));
                            } else {
                                TaskCompletionSource taskSource = new TaskCompletionSource();
                                reviewService.manager.submit(new ReviewRequestRunnable(reviewService, taskSource, taskSource, 3), taskSource);
                                reviewTask = taskSource.task;
                            }
                            reviewTask.addOnCompleteListener(new AppTaskCallback(gameState, reviewClient));
                        }
                        // Set even when the activity is null and no review starts, which still
                        // rules out the notification prompt for this result.
                        reviewRequested = true;
                    }
                }
                // At most one prompt follows a single result, because the review path and the
                // notification path exclude each other.
                if (!reviewRequested) {
                    Tracker tracker = gameState.tracker;
                    final Activity activity = gameState.activity;
                    Objects.requireNonNull(tracker);
                    // Ask for the notification permission at most once every 10 days
                    if (Build.VERSION.SDK_INT >= 33 && ((RemoteFlags) session.getFlags()).isNotificationPermEnabled()) {
                        final AppPrefs prefs = session.getPrefs();
                        // A score of 60 or more (above 59), more than 10 finished letters, and the
                        // permission not yet granted are all required.
                        final boolean eligible = score > 59 && prefs.getLetterFinishCount() > 10 && activity.getApplicationContext().checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED;
                        if (eligible) {
                            final long currentTimeMillis = System.currentTimeMillis();
                            SharedPreferences sharedPreferences = prefs.context.getSharedPreferences(AppPrefs.prefsName, Context.MODE_PRIVATE);
                            Long lastAsked = null;
                            // A missing key leaves lastAsked null, which counts as never asked.
                            if (sharedPreferences.contains("store_l_noti_rqpt"))
                                lastAsked = sharedPreferences.getLong("store_l_noti_rqpt", 0L);
                            // toDays truncates, so 9.9 days since the last ask gives 9 and is not
                            // due, while exactly 10 days is. A clock set back before lastAsked
                            // gives a negative count, which is not due.
                            boolean due = lastAsked == null ||
                                    lastAsked <= 0 ||
                                    TimeUnit.MILLISECONDS.toDays(currentTimeMillis - lastAsked) >= 10;
                            if (due) {
                                SharedPreferences.Editor editor = prefs.context.getSharedPreferences(AppPrefs.prefsName, Context.MODE_PRIVATE).edit();
                                editor.putLong("store_l_noti_rqpt", currentTimeMillis);
                                // The time is written synchronously before the dialog is
                                // requested, so the 10-day wait starts from the request whatever
                                // the user answers.
                                editor.commit();
                                activity.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, DrawActivity.NOTIFICATION_PERMISSION_REQUEST);
                                ((AnalyticsTracker) session.getEventLogger()).logEvent("l_notif_p_req", null);
                            }
                        }
                    }
                }
            }
        }
    }

    public ResultAnimationListener(final StarRating starRating) {
        host = starRating;
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
    }
}
