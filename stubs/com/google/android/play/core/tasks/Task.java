// Stands in for Play Core's Task.
package com.google.android.play.core.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class Task<TResult> {
    private final Object lock = new Object();
    private final List<Runnable> listeners = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception error;

    /** Complete without an error. */
    public final boolean isSuccessful() {
        synchronized (lock) {
            return complete && error == null;
        }
    }

    /** Throws while incomplete or when the task failed. */
    public final TResult getResult() {
        synchronized (lock) {
            if (!complete) throw new IllegalStateException("Task is not yet complete");
            // Play Core throws its RuntimeExecutionException for a failed task; this stub throws a
            // plain RuntimeException wrapping the error.
            if (error != null) throw new RuntimeException(error);
            return result;
        }
    }

    /** The first completion wins. */
    public final void setResult(TResult value) {
        complete(value, null);
    }

    final boolean complete(TResult value, Exception e) {
        List<Runnable> run;
        synchronized (lock) {
            if (complete) return false;
            complete = true;
            result = value;
            error = e;
            run = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Runnable r : run) r.run();
        return true;
    }

    private void whenComplete(Runnable r) {
        synchronized (lock) {
            if (!complete) {
                listeners.add(r);
                return;
            }
        }
        r.run();
    }

    public final Task<TResult> addOnCompleteListener(OnCompleteListener listener) {
        whenComplete(() -> TaskExecutors.MAIN_THREAD.execute(() -> listener.onComplete(this)));
        return this;
    }

    public final Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener listener) {
        whenComplete(() -> {
            if (isSuccessful()) executor.execute(() -> listener.onSuccess(getResult()));
        });
        return this;
    }
}
