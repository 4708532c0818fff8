// Stands in for Firebase Remote Config's fetch handler; its backend call is answered from filesDir/remote_config_server.json.
package com.google.firebase.remoteconfig.internal;

import android.content.Context;

import com.google.firebase.installations.FirebaseInstallations;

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

public final class a_2 {
    /** Default minimum fetch interval: 12 hours, in seconds. */
    public static final long i = 43200L;
    /** Backoff minutes. */
    public static final int[] j = {2, 4, 8, 16, 32, 64, 128, 256};
    public static final String SERVER_FILE = "remote_config_server.json";

    public final FirebaseInstallations a;
    public final Executor c;
    public final RemoteConfigFetcher e;
    public final b_2 g;
    public final Context context;

    public a_2(Context context, FirebaseInstallations a, Executor c, RemoteConfigFetcher e, b_2 g) {
        this.context = context;
        this.a = a;
        this.c = c;
        this.e = e;
        this.g = g;
    }

    /**
     * The backend call. The server's reply ({"entries": {key: value, ...}}) is read from the
     * app's files dir on every fetch; without that file the server counts as unreachable.
     */
    public a_3 a(String installationId, String token, Date fetchTime) throws a2.f_2 {
        File file = new File(context.getFilesDir(), SERVER_FILE);
        try {
            JSONObject reply = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            JSONObject entries = reply.optJSONObject("entries");
            if (entries == null) {
                entries = new JSONObject();
            }
            return new a_3(0, new ConfigContainer(entries, fetchTime, new JSONArray(), new JSONObject()), null);
        } catch (IOException | JSONException e) {
            throw new a2.e_2("The Remote Config server could not be reached.", e);
        }
    }

    /** A fetch response: status 0 fetched, 2 throttled or served locally. */
    public static final class a_3 {
        public final int a;
        public final ConfigContainer b;

        public a_3(int status, ConfigContainer configs, String eTag) {
            this.a = status;
            this.b = configs;
        }
    }
}
