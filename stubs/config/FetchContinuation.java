// Stands in for Firebase Remote Config's activate step: copies the fetched configs into the activated cache.
package config;

import app.configfetch.ConfigContainer;
import app.tasks.SuccessContinuation;
import app.tasks.Task;
import app.tasks.TaskUtils;

public final class FetchContinuation implements SuccessContinuation<Object, Object> {
    public final RemoteConfig remoteConfig;

    public FetchContinuation(RemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    /** Succeeds with false when nothing was fetched, else with the activated configs. */
    @Override
    @SuppressWarnings("unchecked")
    public Task<Object> continueWithTask(Object ignored) {
        return remoteConfig.fetchHandler.e.getConfigTask().thenOn(remoteConfig.executor,
                (ConfigContainer fetched) -> fetched == null
                        ? (Task) TaskUtils.completed(false)
                        : (Task) remoteConfig.parameterHandler.activatedCache.fetch(fetched));
    }
}
