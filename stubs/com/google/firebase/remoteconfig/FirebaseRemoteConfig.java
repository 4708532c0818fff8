// Stands in for Firebase Remote Config's FirebaseRemoteConfig: its caches, fetch handler and parameter reads.
package com.google.firebase.remoteconfig;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient;

import java.util.concurrent.Executor;

import app.configfetch.FetchConfigContext;
import app.configfetch.ParameterHandler;
import app.configfetch.RemoteConfigFetcher;
import app.tasks.TaskExecutors;

public final class FirebaseRemoteConfig {
    public static FirebaseRemoteConfig instance;

    public final Context context;
    public final Executor executor;
    public final RemoteConfigFetcher defaultsCache;
    public final ConfigFetchHandler fetchHandler;
    public final ParameterHandler parameterHandler;

    public FirebaseRemoteConfig(Context context) {
        this.context = context;
        this.executor = TaskExecutors.BACKGROUND_EXECUTOR;
        // The cache file names are fixed in this stub, whereas Firebase also builds the app id and
        // namespace into each cache and settings file name.
        this.defaultsCache = cache(context, "frc_firebase_defaults.json");
        RemoteConfigFetcher activatedCache = cache(context, "frc_firebase_activate.json");
        RemoteConfigFetcher fetchedCache = cache(context, "frc_firebase_fetch.json");
        ConfigMetadataClient metadata = new ConfigMetadataClient(context.getSharedPreferences("frc_firebase_settings", Context.MODE_PRIVATE));
        // In this stub, installations share the Remote Config settings preferences, whereas
        // Firebase takes its installations instance from the app's components, which keep their
        // own storage.
        this.fetchHandler = new ConfigFetchHandler(context, new FirebaseInstallations(metadata.prefs), TaskExecutors.BACKGROUND_EXECUTOR,
                fetchedCache, metadata);
        this.parameterHandler = new ParameterHandler(activatedCache, defaultsCache);
    }

    /** One instance per application; a new application (as each Robolectric test makes) gets a new one. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        Context context = FirebaseApp.getApplicationContext();
        if (instance == null || instance.context != context) {
            instance = new FirebaseRemoteConfig(context);
        }
        return instance;
    }

    public boolean getBoolean(String key) {
        return parameterHandler.getBoolean(key);
    }

    private static RemoteConfigFetcher cache(Context context, String fileName) {
        return new RemoteConfigFetcher(TaskExecutors.BACKGROUND_EXECUTOR, new FetchConfigContext(context, fileName));
    }
}
