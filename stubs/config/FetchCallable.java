// Stands in for Firebase Remote Config's setConfigSettingsAsync callable: stores the minimum fetch interval.
package config;

import java.util.concurrent.Callable;

public final class FetchCallable implements Callable<Void> {
    public final RemoteConfig remoteConfig;
    public final ConfigSettings settings;

    public FetchCallable(RemoteConfig remoteConfig, ConfigSettings settings, int kind) {
        this.remoteConfig = remoteConfig;
        this.settings = settings;
    }

    @Override
    public Void call() {
        com.google.firebase.remoteconfig.internal.b_2 metadata = remoteConfig.fetchHandler.g;
        synchronized (metadata.b) {
            metadata.a.edit().putLong("minimum_fetch_interval_in_seconds", settings.minimumFetchInterval).commit();
        }
        return null;
    }
}
