// Stands in for Play Core's Task (com.google.android.play.core.tasks.Task).
package tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import updatetasks.UpdateExecutors;

public class Task<TResult> {
    private final Object lock = new Object();
    private final List<Runnable> listeners = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception error;

    /** isSuccessful: complete without an error. */
    public final boolean d() {
        synchronized (lock) {
            return complete && error == null;
        }
    }

    /** getResult: throws while incomplete or when the task failed. */
    public final TResult c() {
        synchronized (lock) {
            if (!complete) throw new IllegalStateException("Task is not yet complete");
            if (error != null) throw new RuntimeException(error);
            return result;
        }
    }

    /** setResult: the first completion wins. */
    public final void f(TResult value) {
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

    public final Task<TResult> addOnCompleteListener(i1.a_2 listener) {
        whenComplete(() -> UpdateExecutors.MAIN.execute(() -> listener.b(this)));
        return this;
    }

    public final Task<TResult> addSuccessListener(Executor executor, i1.c_2 listener) {
        whenComplete(() -> {
            if (d()) executor.execute(() -> listener.c(c()));
        });
        return this;
    }
}
