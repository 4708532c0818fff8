/*
 * Keeps a single in-memory task for the config container held in a cache file, loading it lazily
 * on the executor and replacing it after each write. getConfigTask shares that task among callers
 * and starts a fresh read only when none exists or the last one failed. put writes the file and
 * then, through ConfigUpdateContinuation, swaps in a completed task holding the written container.
 * awaitResult lets a thread block on any such task with a five-second limit.
 */
package app.configfetch;

import com.google.firebase.remoteconfig.internal.CacheFileReadCallable;
import com.google.firebase.remoteconfig.internal.CacheFileWriteCallable;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.tasks.*;

public final class RemoteConfigFetcher {
    public static final HashMap cache = new HashMap<>();
    public static final DirectExecutor dispatcher = TaskExecutors.DIRECT_EXECUTOR;
    public final ExecutorService executor;
    public final FetchConfigContext storage;
    /**
     * Guarded by this object's monitor: read and replaced in getConfigTask, and replaced by
     * ConfigUpdateContinuation under the same lock.
     */
    public Task cachedTask;

    public RemoteConfigFetcher(ExecutorService executor, FetchConfigContext storage) {
        this.executor = executor;
        this.storage = storage;
        this.cachedTask = null;
    }

    public final synchronized Task<ConfigContainer> getConfigTask() {
        Task existingTask = this.cachedTask;
        // Start a new load when there is none yet or the last one failed
        if (existingTask == null || (existingTask.isComplete() && !this.cachedTask.isSuccessful())) {
            FetchConfigContext storage = this.storage;
            Objects.requireNonNull(storage);
            this.cachedTask = TaskUtils.call(executor, new CacheFileReadCallable(storage, 1));
        }
        return this.cachedTask;
    }

    public final Task<ConfigContainer> put(ConfigContainer source) {
        // The cached task is replaced only in the continuation that follows the write, not before
        // the write starts.
        return TaskUtils.call(executor, new CacheFileWriteCallable(this, source, 1)).thenOn(executor, new ConfigUpdateContinuation(this, source));
    }

    public static final class AwaitCallback<TResult> implements OnSuccessListener<TResult>, OnFailureListener, OnCanceledListener {
        /**
         * Released by the first of the three outcomes; the result or exception is read from the
         * task afterwards, not from the callback.
         */
        public final CountDownLatch doneLatch = new CountDownLatch(1);

        @Override
        public final void onCanceled() {
            doneLatch.countDown();
        }

        @Override
        public final void onFailure(Exception exception) {
            doneLatch.countDown();
        }

        @Override
        public final void onSuccess(TResult result) {
            doneLatch.countDown();
        }
    }

    /**
     * Blocks the caller for up to five seconds. On timeout it throws TimeoutException; if isSuccessful() is
     * false it throws ExecutionException wrapping getException().
     */
    public static Object awaitResult(Task task) throws InterruptedException, ExecutionException, TimeoutException {
        AwaitCallback<Object> callback = new AwaitCallback<>();
        task.addOnSuccessListener(dispatcher, callback);
        task.addOnFailureListener(dispatcher, callback);
        task.addOnCanceledListener(dispatcher, callback);
        // Wait at most five seconds for the task to finish
        if (!callback.doneLatch.await(5L, TimeUnit.SECONDS)) {
            throw new TimeoutException("Task await timed out.");
        }
        if (task.isSuccessful()) {
            return task.getResult();
        }
        throw new ExecutionException(task.getException());
    }
}
