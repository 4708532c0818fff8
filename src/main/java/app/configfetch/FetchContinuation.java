package app.configfetch;

import com.google.firebase.remoteconfig.internal.a_2;

import java.util.Date;
import java.util.Objects;

import app.review.l_2;

import app.tasks.j_2;

/**
 * Runs after the installation-ID and auth-token tasks. If either failed it returns a failed task
 * with its own message, checking the ID first.
 */
public final class FetchContinuation implements w0.a_2 {
    public final a_2 configStore;
    public final w0.h_2 installationIdTask;
    public final w0.h_2 authTokenTask;
    public final Date fetchTime;

    public FetchContinuation(a_2 configStore, w0.h_2 installationIdTask, w0.h_2 authTokenTask, Date fetchTime) {
        this.configStore = configStore;
        this.installationIdTask = installationIdTask;
        this.authTokenTask = authTokenTask;
        this.fetchTime = fetchTime;
    }

    @Override
    public final Object d(w0.h_2 task) {
        a_2 configStore = this.configStore;
        w0.h_2 installationIdTask = this.installationIdTask;
        w0.h_2 authTokenTask = this.authTokenTask;
        Date fetchTime = this.fetchTime;
        Objects.requireNonNull(configStore);
        if (!installationIdTask.k()) {
            a2.e_2 exception = new a2.e_2(
                    "Firebase Installations failed to get installation ID for fetch.",
                    installationIdTask.g());
            return j_2.d(exception);
        }
        if (!authTokenTask.k()) {
            a2.e_2 exception2 = new a2.e_2(
                    "Firebase Installations failed to get installation auth token for fetch.",
                    authTokenTask.g());
            return j_2.d(exception2);
        }
        // From here on, both tasks have succeeded.
        String installationId = (String) installationIdTask.h();
        String authToken = ((u1.i_2) authTokenTask.h()).a();
        try {
            a_2.a_3 response = configStore.a(installationId, authToken, fetchTime);
            // A nonzero status is returned as it is; only status 0 goes on to store response.b and
            // apply l_2.
            if (response.a != 0) {
                return j_2.e(response);
            }
            return configStore.e.c(response.b).l(configStore.c, new l_2(response));
        } catch (a2.f_2 exception3) {
            return j_2.d(exception3);
        }
    }
}
