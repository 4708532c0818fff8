// Stands in for Firebase Remote Config's cache-file write: a ConfigContainer into filesDir/<fileName>.
package com.google.firebase.remoteconfig.internal;

import android.content.Context;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import app.configfetch.ConfigContainer;
import app.configfetch.RemoteConfigFetcher;

public final class CacheFileWriteCallable implements Callable<Void> {
    public final RemoteConfigFetcher fetcher;
    public final ConfigContainer container;

    public CacheFileWriteCallable(RemoteConfigFetcher fetcher, ConfigContainer container, int kind) {
        this.fetcher = fetcher;
        this.container = container;
    }

    @Override
    public Void call() throws Exception {
        synchronized (fetcher.storage) {
            try (FileOutputStream out = fetcher.storage.context.openFileOutput(fetcher.storage.fileName, Context.MODE_PRIVATE)) {
                out.write(container.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        return null;
    }
}
