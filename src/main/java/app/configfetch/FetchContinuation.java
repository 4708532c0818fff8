package app.configfetch;

import com.google.firebase.remoteconfig.internal.a_2;

import java.util.Date;
import java.util.Objects;

import app.review.ReviewRequestCallback;

import app.tasks.*;

/**
 * Runs after the installation-ID and auth-token tasks. If either failed it returns a failed task
 * with its own message, checking the ID first.
 */
public final class FetchContinuation implements Continuation {
    public final a_2 configStore;
    public final Task installationIdTask;
    public final Task authTokenTask;
    public final Date fetchTime;

    public FetchContinuation(a_2 configStore, Task installationIdTask, Task authTokenTask, Date fetchTime) {
        this.configStore = configStore;
        this.installationIdTask = installationIdTask;
        this.authTokenTask = authTokenTask;
        this.fetchTime = fetchTime;
    }

    @Override
    public final Object then(Task task) {
        a_2 configStore = this.configStore;
        Task installationIdTask = this.installationIdTask;
        Task authTokenTask = this.authTokenTask;
        Date fetchTime = this.fetchTime;
        Objects.requireNonNull(configStore);
        if (!installationIdTask.isSuccessful()) {
            a2.e_2 exception = new a2.e_2(
                    "Firebase Installations failed to get installation ID for fetch.",
                    installationIdTask.getException());
            return TaskUtils.failed(exception);
        }
        if (!authTokenTask.isSuccessful()) {
            a2.e_2 exception2 = new a2.e_2(
                    "Firebase Installations failed to get installation auth token for fetch.",
                    authTokenTask.getException());
            return TaskUtils.failed(exception2);
        }
        // From here on, both tasks have succeeded.
        String installationId = (String) installationIdTask.getResult();
        String authToken = ((u1.i_2) authTokenTask.getResult()).a();
        try {
            a_2.a_3 response = configStore.a(installationId, authToken, fetchTime);
            // A nonzero status is returned as it is; only status 0 goes on to store response.b and
            // apply ReviewRequestCallback.
            if (response.a != 0) {
                return TaskUtils.completed(response);
            }
            return configStore.e.fetch(response.b).thenOn(configStore.c, new ReviewRequestCallback(response));
        } catch (a2.f_2 exception3) {
            return TaskUtils.failed(exception3);
        }
    }
}
