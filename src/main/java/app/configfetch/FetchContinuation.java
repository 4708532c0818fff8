/*
 * Runs once the installation-ID and auth-token tasks have both finished, and turns their outcome
 * into a backend fetch. If either task failed, it returns a failed task wrapping a
 * FirebaseRemoteConfigClientException. Otherwise it sends the ID and the token string to
 * fetchFromBackend with the fetch time chosen by FetchThrottleCheck. A status-0 response is
 * written to fetchedConfigsCache and passed on through ReviewRequestCallback on the handler's
 * executor, while backend errors become a failed task.
 */
package app.configfetch;

import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.Date;
import java.util.Objects;

import app.review.ReviewRequestCallback;

import app.tasks.*;

public final class FetchContinuation implements Continuation {
    public final ConfigFetchHandler fetchHandler;
    public final Task installationIdTask;
    public final Task authTokenTask;
    public final Date fetchTime;

    public FetchContinuation(ConfigFetchHandler fetchHandler, Task installationIdTask, Task authTokenTask, Date fetchTime) {
        this.fetchHandler = fetchHandler;
        this.installationIdTask = installationIdTask;
        this.authTokenTask = authTokenTask;
        this.fetchTime = fetchTime;
    }

    @Override
    public final Object then(Task task) {
        ConfigFetchHandler fetchHandler = this.fetchHandler;
        Task installationIdTask = this.installationIdTask;
        Task authTokenTask = this.authTokenTask;
        Date fetchTime = this.fetchTime;
        Objects.requireNonNull(fetchHandler);
        // The ID is checked first, so when both tasks failed the caller sees the installation-ID
        // message and cause.
        if (!installationIdTask.isSuccessful()) {
            FirebaseRemoteConfigClientException exception = new FirebaseRemoteConfigClientException(
                    "Firebase Installations failed to get installation ID for fetch.",
                    installationIdTask.getException());
            return TaskUtils.failed(exception);
        }
        if (!authTokenTask.isSuccessful()) {
            FirebaseRemoteConfigClientException exception = new FirebaseRemoteConfigClientException(
                    "Firebase Installations failed to get installation auth token for fetch.",
                    authTokenTask.getException());
            return TaskUtils.failed(exception);
        }
        String installationId = (String) installationIdTask.getResult();
        // Only the token string of the InstallationTokenResult is passed to the backend.
        String authToken = ((InstallationTokenResult) authTokenTask.getResult()).getToken();
        try {
            ConfigFetchHandler.FetchResponse response = fetchHandler.fetchFromBackend(installationId, authToken, fetchTime);
            // A nonzero status is returned as it is; only status 0 goes on to store response.fetchedConfigs and
            // apply ReviewRequestCallback.
            if (response.status != 0) {
                return TaskUtils.completed(response);
            }
            return fetchHandler.fetchedConfigsCache.put(response.fetchedConfigs)
                    .thenOn(fetchHandler.executor, new ReviewRequestCallback(response));
        } catch (FirebaseRemoteConfigException exception) {
            return TaskUtils.failed(exception);
        }
    }
}
