// Stands in for Firebase Installations: an installation ID kept in preferences and a fresh auth token per call.
package com.google.firebase.installations;

import android.content.SharedPreferences;

import java.util.UUID;

import app.tasks.Task;
import app.tasks.TaskUtils;

public final class FirebaseInstallations {
    public final SharedPreferences prefs;

    public FirebaseInstallations(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** The installation ID, made once and kept. */
    public synchronized Task<String> getId() {
        String id = prefs.getString("installation_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("installation_id", id).commit();
        }
        return TaskUtils.completed(id);
    }

    /** A fresh auth token. */
    public Task<InstallationTokenResult> getToken() {
        return TaskUtils.completed(new InstallationTokenResult(UUID.randomUUID().toString()));
    }
}
