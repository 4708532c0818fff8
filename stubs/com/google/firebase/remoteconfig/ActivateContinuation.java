// Stands in for Firebase Remote Config's activate step: copies the fetched configs into the activated cache.
package com.google.firebase.remoteconfig;

import app.configfetch.ConfigContainer;
import app.tasks.SuccessContinuation;
import app.tasks.Task;
import app.tasks.TaskUtils;

public final class ActivateContinuation implements SuccessContinuation<Object, Object> {
    public final FirebaseRemoteConfig remoteConfig;

    public ActivateContinuation(FirebaseRemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    /** Succeeds with false when nothing was fetched, else with the activated configs. */
    @Override
    @SuppressWarnings("unchecked")
    public Task<Object> continueWithTask(Object ignored) {
        return remoteConfig.fetchHandler.fetchedConfigsCache.getConfigTask().thenOn(remoteConfig.executor,
                (ConfigContainer fetched) -> fetched == null
                        ? (Task) TaskUtils.completed(false)
                        : (Task) remoteConfig.parameterHandler.activatedCache.put(fetched));
    }
}
