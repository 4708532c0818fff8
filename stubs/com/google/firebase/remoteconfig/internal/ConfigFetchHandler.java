// Stands in for Firebase Remote Config's ConfigFetchHandler; its backend call is answered from filesDir/remote_config_server.json.
package com.google.firebase.remoteconfig.internal;

import android.content.Context;

import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.concurrent.Executor;

import app.configfetch.ConfigContainer;
import app.configfetch.RemoteConfigFetcher;

public final class ConfigFetchHandler {
    /** Default minimum fetch interval: 12 hours, in seconds. */
    public static final long DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = 43200L;
    public static final String SERVER_FILE = "remote_config_server.json";

    public final FirebaseInstallations firebaseInstallations;
    public final Executor executor;
    public final RemoteConfigFetcher fetchedConfigsCache;
    public final ConfigMetadataClient metadataClient;
    public final Context context;

    public ConfigFetchHandler(Context context, FirebaseInstallations firebaseInstallations, Executor executor,
            RemoteConfigFetcher fetchedConfigsCache, ConfigMetadataClient metadataClient) {
        this.context = context;
        this.firebaseInstallations = firebaseInstallations;
        this.executor = executor;
        this.fetchedConfigsCache = fetchedConfigsCache;
        this.metadataClient = metadataClient;
    }

    /**
     * The backend call. The server's reply ({"entries": {key: value, ...}}) is read from the
     * app's files dir on every fetch; without that file the server counts as unreachable.
     */
    public FetchResponse fetchFromBackend(String installationId, String token, Date fetchTime)
            throws FirebaseRemoteConfigException {
        File file = new File(context.getFilesDir(), SERVER_FILE);
        try {
            JSONObject reply = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            JSONObject entries = reply.optJSONObject("entries");
            if (entries == null) {
                entries = new JSONObject();
            }
            return new FetchResponse(0, new ConfigContainer(entries, fetchTime, new JSONArray(), new JSONObject()), null);
        } catch (IOException | JSONException e) {
            throw new FirebaseRemoteConfigClientException("The Remote Config server could not be reached.", e);
        }
    }

    /** A fetch response: status 0 fetched, 2 throttled or served locally. */
    public static final class FetchResponse {
        public final int status;
        public final ConfigContainer fetchedConfigs;

        public FetchResponse(int status, ConfigContainer configs, String eTag) {
            this.status = status;
            this.fetchedConfigs = configs;
        }
    }
}
