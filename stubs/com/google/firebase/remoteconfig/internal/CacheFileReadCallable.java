// Stands in for Firebase Remote Config's cache-file read: filesDir/<namespace> into a ConfigContainer, null without a file.
package com.google.firebase.remoteconfig.internal;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import app.configfetch.ConfigContainer;
import app.configfetch.FetchConfigContext;

public final class CacheFileReadCallable implements Callable<ConfigContainer> {
    public final FetchConfigContext settings;

    public CacheFileReadCallable(FetchConfigContext settings, int kind) {
        this.settings = settings;
    }

    @Override
    public ConfigContainer call() throws Exception {
        File file = new File(settings.context.getFilesDir(), settings.namespace);
        String text;
        synchronized (settings) {
            if (!file.exists()) {
                return null;
            }
            text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        }
        return ConfigContainer.copyOf(new JSONObject(text));
    }
}
