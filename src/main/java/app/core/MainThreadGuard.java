/*
 * Provides one shared guard whose isOnMainThread compares the calling thread with the main
 * looper's thread. getInstance creates it lazily with double-checked locking on the volatile
 * field, and the constructor points both holders at a single new ThreadHolder.
 */
package app.core;

import android.os.Looper;

import java.util.Objects;

@SuppressWarnings("WeakerAccess") public final class MainThreadGuard {
    public static volatile MainThreadGuard instance;

    // State
    public ThreadHolder defaultHolder;
    public ThreadHolder holder;

    public static MainThreadGuard getInstance() {
        if (instance != null) {
            return instance;
        }

        synchronized (MainThreadGuard.class) {
            // Checked again under the lock so two threads that both saw null still construct only
            // one guard.
            if (instance == null) {
                instance = new MainThreadGuard();
            }
        }
        return instance;
    }

    public MainThreadGuard() {
        defaultHolder = holder = new ThreadHolder();
    }

    public final boolean isOnMainThread() {
        // Throws NullPointerException if defaultHolder has been set to null, even though the
        // result does not use it.
        Objects.requireNonNull(defaultHolder);
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
