// Stands in for Firebase Remote Config's FirebaseRemoteConfigSettings and its Builder.
package config;

public final class ConfigSettings {
    public final long minimumFetchInterval;

    public ConfigSettings(Builder builder) {
        this.minimumFetchInterval = builder.minimumFetchInterval;
    }

    public static final class Builder {
        public long minimumFetchInterval = com.google.firebase.remoteconfig.internal.a_2.i;
    }
}
