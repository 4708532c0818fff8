/*
 * Decides whether a remote-config fetch may start now and, if so, starts it. One timestamp taken
 * at entry drives three steps: a minimum-interval check against the stored last fetch time, a
 * backoff check against the metadata client's backoff end time, and otherwise the launch of
 * installation-ID and auth-token requests whose joint completion feeds FetchContinuation. The
 * interval check answers with a completed response and the backoff check with a failed task. The
 * backoff and fetch paths both end in AppTaskCallback.
 */
package app.configfetch;

import android.text.format.DateUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient;

import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.review.AppTaskCallback;

import app.tasks.*;

public final class FetchThrottleCheck implements Continuation {
    public final ConfigFetchHandler fetchHandler;
    public final long minimumFetchInterval;

    public FetchThrottleCheck(ConfigFetchHandler fetchHandler, long minimumFetchInterval) {
        this.fetchHandler = fetchHandler;
        this.minimumFetchInterval = minimumFetchInterval;
    }

    @Override
    public final Object then(Task task) {
        ConfigFetchHandler fetchHandler = this.fetchHandler;
        long minimumFetchInterval = this.minimumFetchInterval;
        // Read once, so the interval check, the backoff check, the remaining-time message and the
        // fetch time given to FetchContinuation all use the same instant.
        long currentTime = System.currentTimeMillis();
        Objects.requireNonNull(fetchHandler);
        Date currentDate = new Date(currentTime);
        boolean tooSoon = false;
        // The interval check runs only when task.isSuccessful() holds; otherwise the code goes straight to
        // the backoff check.
        if (task.isSuccessful()) {
            ConfigMetadataClient storage = fetchHandler.metadataClient;
            Objects.requireNonNull(storage);
            // The default is -1 when nothing is stored. The interval check applies unless the
            // stored time equals ConfigMetadataClient.LAST_FETCH_TIME_NO_FETCH_YET.
            long lastFetchTime = storage.prefs.getLong("last_fetch_time_in_millis", -1L);
            Date lastFetchDate = new Date(lastFetchTime);
            if (!lastFetchDate.equals(ConfigMetadataClient.LAST_FETCH_TIME_NO_FETCH_YET)) {
                // minimumFetchInterval is in seconds. For example, a last fetch at 1,000,000 ms
                // with an interval of 3,600 s allows the next fetch from 4,600,000 ms, so a call
                // at 2,000,000 ms counts as too soon.
                long nextAllowedFetch = lastFetchDate.getTime() + TimeUnit.SECONDS.toMillis(minimumFetchInterval);
                Date nextFetchDate = new Date(nextAllowedFetch);
                tooSoon = currentDate.before(nextFetchDate);
            }
            if (tooSoon) {
                // Answers with a completed response of status 2 and null fields rather than a
                // failure, and returns before the backoff check and AppTaskCallback.
                ConfigFetchHandler.FetchResponse throttledResult = new ConfigFetchHandler.FetchResponse(2, null, null);
                return TaskUtils.completed(throttledResult);
            }
        }
        Date currentBackoffDate = fetchHandler.metadataClient.getBackoffMetadata().backoffEndTime;
        // A backoff end time at or before now clears the backoff and lets the fetch go ahead.
        if (!currentDate.before(currentBackoffDate)) {
            currentBackoffDate = null;
        }
        Task fetchTask;
        if (currentBackoffDate != null) {
            long diff = currentBackoffDate.getTime() - currentDate.getTime();
            String message = String.format("Fetch is throttled. Please wait before calling fetch again: %s",
                    DateUtils.formatElapsedTime(TimeUnit.MILLISECONDS.toSeconds(diff)));
            FirebaseRemoteConfigFetchThrottledException exception = new FirebaseRemoteConfigFetchThrottledException(message);
            fetchTask = TaskUtils.failed(exception);
        } else {
            Task<String> installationsTask = fetchHandler.firebaseInstallations.getId();
            Task authTokenTask = fetchHandler.firebaseInstallations.getToken();
            FetchContinuation continuation = new FetchContinuation(fetchHandler, installationsTask, authTokenTask, currentDate);
            // The continuation runs on fetchHandler.executor after both the installation-ID task and the
            // auth-token task complete.
            fetchTask = TaskUtils.whenAllComplete(installationsTask, authTokenTask).continueWith(fetchHandler.executor, continuation);
        }
        // AppTaskCallback is applied to both branches with the same currentDate.
        return fetchTask.continueWith(fetchHandler.executor, new AppTaskCallback(fetchHandler, currentDate));
    }
}
