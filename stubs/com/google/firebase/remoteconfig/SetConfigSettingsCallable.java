// Stands in for Firebase Remote Config's setConfigSettingsAsync callable: stores the minimum fetch interval.
package com.google.firebase.remoteconfig;

import com.google.firebase.remoteconfig.internal.ConfigMetadataClient;

import java.util.concurrent.Callable;

public final class SetConfigSettingsCallable implements Callable<Void> {
    public final FirebaseRemoteConfig remoteConfig;
    public final FirebaseRemoteConfigSettings settings;

    public SetConfigSettingsCallable(FirebaseRemoteConfig remoteConfig, FirebaseRemoteConfigSettings settings, int kind) {
        this.remoteConfig = remoteConfig;
        this.settings = settings;
    }

    @Override
    public Void call() {
        ConfigMetadataClient metadata = remoteConfig.fetchHandler.metadataClient;
        synchronized (metadata.lock) {
            // Only the minimum fetch interval is written, where Firebase's own call also stores
            // the fetch timeout.
            metadata.prefs.edit().putLong("minimum_fetch_interval_in_seconds", settings.minimumFetchInterval).commit();
        }
        return null;
    }
}
