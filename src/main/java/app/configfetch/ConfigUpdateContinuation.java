package app.configfetch;

import java.util.Objects;

import app.tasks.g_2;
import app.tasks.j_2;
import app.tasks.v_2;

/**
 * Runs after a fetch finishes. It replaces the fetcher's cachedTask and returns a task built from
 * the same source.
 */
public final class ConfigUpdateContinuation implements g_2 {
    public final RemoteConfigFetcher fetcher;
    public final boolean updateCache;
    public final b2.d_2 source;

    public ConfigUpdateContinuation(RemoteConfigFetcher fetcher, b2.d_2 source) {
        this.fetcher = fetcher;
        // This is always true, so every run replaces the cache.
        updateCache = true;
        this.source = source;
    }

    @Override
    public final w0.h_2 a(Object ignored) {
        RemoteConfigFetcher fetcher = this.fetcher;
        boolean updateCache = this.updateCache;
        b2.d_2 source = this.source;
        // The input is only cast, not used; anything other than Void or null would throw here.
        Void nil = (Void) ignored;
        Objects.requireNonNull(fetcher);
        if (updateCache) {
            // This uses the same monitor that synchronized getConfigTask holds, so the replacement
            // cannot interleave with its check.
            synchronized (fetcher) {
                v_2 newTask = (v_2) j_2.e(source);
                fetcher.cachedTask = newTask;
            }
        }
        return j_2.e(source);
    }
}
