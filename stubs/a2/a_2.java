// Stands in for Firebase Remote Config's cache-file write: a ConfigContainer into filesDir/<namespace>.
package a2;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import app.configfetch.ConfigContainer;
import app.configfetch.RemoteConfigFetcher;

public final class a_2 implements Callable<Void> {
    public final RemoteConfigFetcher fetcher;
    public final ConfigContainer container;

    public a_2(RemoteConfigFetcher fetcher, ConfigContainer container, int kind) {
        this.fetcher = fetcher;
        this.container = container;
    }

    @Override
    public Void call() throws Exception {
        synchronized (fetcher.settings) {
            try (FileOutputStream out = fetcher.settings.context.openFileOutput(fetcher.settings.namespace, 0)) {
                out.write(container.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        return null;
    }
}
