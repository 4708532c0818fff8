// Stands in for Firebase Remote Config's cache-file read: filesDir/<fileName> into a ConfigContainer, null without a file.
package com.google.firebase.remoteconfig.internal;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import app.configfetch.ConfigContainer;
import app.configfetch.FetchConfigContext;

public final class CacheFileReadCallable implements Callable<ConfigContainer> {
    public final FetchConfigContext storage;

    public CacheFileReadCallable(FetchConfigContext storage, int kind) {
        this.storage = storage;
    }

    @Override
    public ConfigContainer call() throws Exception {
        File file = new File(storage.context.getFilesDir(), storage.fileName);
        String text;
        synchronized (storage) {
            if (!file.exists()) {
                return null;
            }
            text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        }
        return ConfigContainer.copyOf(new JSONObject(text));
    }
}
