// Stands in for Firebase Remote Config's FirebaseRemoteConfigSettings and its Builder.
package com.google.firebase.remoteconfig;

import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

/**
 * Keeps no fetch timeout, unlike Firebase's settings class.
 */
public final class FirebaseRemoteConfigSettings {
    public final long minimumFetchInterval;

    public FirebaseRemoteConfigSettings(Builder builder) {
        this.minimumFetchInterval = builder.minimumFetchInterval;
    }

    public static final class Builder {
        public long minimumFetchInterval = ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS;
    }
}
