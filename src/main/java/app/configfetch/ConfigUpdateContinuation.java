/*
 * Success step chained after the cache-file write in RemoteConfigFetcher.put. It ignores the
 * write's result, and because updateCache is always true it replaces the fetcher's cachedTask with
 * a completed task holding the written container, then returns that container as its own result.
 */
package app.configfetch;

import java.util.Objects;

import app.tasks.SuccessContinuation;
import app.tasks.TaskUtils;
import app.tasks.Task;

public final class ConfigUpdateContinuation implements SuccessContinuation {
    public final RemoteConfigFetcher fetcher;
    public final boolean updateCache;
    public final ConfigContainer source;

    public ConfigUpdateContinuation(RemoteConfigFetcher fetcher, ConfigContainer source) {
        this.fetcher = fetcher;
        updateCache = true;
        this.source = source;
    }

    @Override
    public final Task continueWithTask(Object ignored) {
        RemoteConfigFetcher fetcher = this.fetcher;
        boolean updateCache = this.updateCache;
        ConfigContainer source = this.source;
        Void nil = (Void) ignored;
        Objects.requireNonNull(fetcher);
        if (updateCache) {
            // Locks the fetcher, the same monitor that the synchronized getConfigTask holds, so a
            // concurrent reader sees either the old or the new cachedTask.
            synchronized (fetcher) {
                fetcher.cachedTask = TaskUtils.completed(source);
            }
        }
        return TaskUtils.completed(source);
    }
}
