package app.configfetch;

import android.text.format.DateUtils;

import com.google.firebase.remoteconfig.internal.a_2;
import com.google.firebase.remoteconfig.internal.b_2;

import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.review.AppTaskCallback;

import app.tasks.*;

/**
 * Decides whether a fetch may go ahead. It checks the minimum interval (in seconds) since the last
 * fetch, then any backoff time, then chains the real fetch.
 */
public final class FetchThrottleCheck implements Continuation {
    public final a_2 configStore;
    public final long minimumFetchInterval;

    public FetchThrottleCheck(a_2 configStore, long minimumFetchInterval) {
        this.configStore = configStore;
        this.minimumFetchInterval = minimumFetchInterval;
    }

    @Override
    public final Object then(Task task) {
        a_2 configStore = this.configStore;
        long minimumFetchInterval = this.minimumFetchInterval;
        long currentTime = System.currentTimeMillis();
        Objects.requireNonNull(configStore);
        Date currentDate = new Date(currentTime);
        boolean tooSoon = false;
        // The interval check runs only when task.isSuccessful() holds; otherwise the code goes straight to
        // the backoff check.
        if (task.isSuccessful()) {
            b_2 storage = configStore.g;
            Objects.requireNonNull(storage);
            // The default is -1 when nothing is stored. The interval check applies unless the
            // stored time equals b_2.d.
            long lastFetchTime = storage.a.getLong("last_fetch_time_in_millis", -1L);
            Date lastFetchDate = new Date(lastFetchTime);
            if (!lastFetchDate.equals(b_2.d)) {
                // For example, a last fetch at 1,000,000 ms with an interval of 3600 s gives
                // 4,600,000 ms; calls before that get a status-2 result immediately.
                long nextAllowedFetch = lastFetchDate.getTime() + TimeUnit.SECONDS.toMillis(minimumFetchInterval);
                Date nextFetchDate = new Date(nextAllowedFetch);
                tooSoon = currentDate.before(nextFetchDate);
            }
            if (tooSoon) {
                a_2.a_3 throttledResult = new a_2.a_3(2, null, null);
                return TaskUtils.completed(throttledResult);
            }
        }
        Date currentBackoffDate = configStore.g.a().b;
        // A backoff time at or before now counts as no backoff.
        if (!currentDate.before(currentBackoffDate)) {
            currentBackoffDate = null;
        }
        Task backoffTask;
        if (currentBackoffDate != null) {
            long diff = currentBackoffDate.getTime() - currentDate.getTime();
            // The remaining wait is shown as elapsed time, e.g. 90,000 ms gives "01:30".
            String message = String.format("Fetch is throttled. Please wait before calling fetch again: %s",
                    DateUtils.formatElapsedTime(TimeUnit.MILLISECONDS.toSeconds(diff)));
            currentBackoffDate.getTime();
            a2.g_2 exception = new a2.g_2(message);
            backoffTask = TaskUtils.failed(exception);
        } else {
            Task<String> installationsTask = configStore.a.a();
            Task authTokenTask = configStore.a.b();
            FetchContinuation continuation = new FetchContinuation(configStore, installationsTask, authTokenTask, currentDate);
            // The continuation runs on configStore.c after both the installation-ID task and the
            // auth-token task complete.
            backoffTask = TaskUtils.whenAllComplete(installationsTask, authTokenTask).continueWith(configStore.c, continuation);
        }
        // AppTaskCallback is applied to both branches with the same currentDate.
        Task callbackTask = backoffTask.continueWith(configStore.c, new AppTaskCallback(configStore, currentDate));
        return callbackTask;
    }
}
