package app.configfetch;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.tasks.v_2;

/**
 * Keeps one shared config task per instance and reuses it until the condition below calls for a
 * new one.
 */
public final class RemoteConfigFetcher {
    public static final HashMap cache = new HashMap<>();
    public static final b2.a_2 dispatcher = b2.a_2.a;
    public final ExecutorService executor;
    public final FetchConfigContext settings;
    public v_2 cachedTask;

    public RemoteConfigFetcher(ExecutorService executor, FetchConfigContext settings) {
        this.executor = executor;
        this.settings = settings;
        this.cachedTask = null;
    }

    /**
     * Synchronized so that concurrent callers share a single task instead of each starting their
     * own.
     */
    public final synchronized w0.h_2<b2.d_2> getConfigTask() {
        v_2 existingTask = this.cachedTask;
        // Start a new load when there is none yet or the last one failed
        if (existingTask == null || (existingTask.j() && !this.cachedTask.k())) {
            ExecutorService executor = this.executor;
            FetchConfigContext settings = this.settings;
            Objects.requireNonNull(settings);
            a2.j_2 fetchCallable = new a2.j_2(settings, 1);
            v_2 newTask = (v_2) w0.j_2.c(executor, fetchCallable);
            this.cachedTask = newTask;
        }
        return this.cachedTask;
    }

    public final w0.h_2<b2.d_2> fetch(b2.d_2 source) {
        // Both the callable and the continuation run on executor. The continuation also replaces
        // cachedTask.
        return w0.j_2.c(executor, new a2.a_2(this, source, 1)).l(executor, new ConfigUpdateContinuation(this, source));
    }

    /**
     * One latch is released by whichever of the no-argument, exception or result callbacks fires
     * first. Later countDown calls on a zero latch do nothing.
     */
    public static final class AwaitCallback<TResult> implements w0.e_2<TResult>, w0.d_2, w0.c_2 {
        public final CountDownLatch doneLatch = new CountDownLatch(1);

        @Override
        public final void a() {
            doneLatch.countDown();
        }

        @Override
        public final void b(Exception exception) {
            doneLatch.countDown();
        }

        @Override
        public final void c(TResult result) {
            doneLatch.countDown();
        }
    }

    /**
     * Blocks the caller for up to five seconds. On timeout it throws TimeoutException; if k() is
     * false it throws ExecutionException wrapping g().
     */
    public static Object awaitResult(w0.h_2 task) throws InterruptedException, ExecutionException, TimeoutException {
        TimeUnit unit = TimeUnit.SECONDS;
        AwaitCallback<Object> callback = new AwaitCallback<>();
        b2.a_2 dispatcher = RemoteConfigFetcher.dispatcher;
        // The same callback is registered three times, so any outcome releases the wait.
        task.d(dispatcher, callback);
        task.c(dispatcher, callback);
        task.a(dispatcher, callback);
        // Wait at most five seconds for the task to finish
        if (!callback.doneLatch.await(5L, unit)) {
            throw new TimeoutException("Task await timed out.");
        }
        if (task.k()) {
            return task.h();
        }
        throw new ExecutionException(task.g());
    }
}
