/*
 * Holds completion listeners and passes a finished task to each one in the order they were added,
 * removing each as it runs.
 */
package app.tasks;

import java.util.ArrayDeque;

import javax.annotation.concurrent.GuardedBy;

public final class CompletionQueue<TResult> {
    public final Object mLock = new Object();
    @GuardedBy("mLock")
    public ArrayDeque mListeners;
    @GuardedBy("mLock")
    public boolean mFlushing;

    public void addListener(CompletionListener<TResult> listener) {
        synchronized (mLock) {
            if (mListeners == null) {
                mListeners = new ArrayDeque();
            }

            mListeners.add(listener);
        }
    }

    public void flush(Task<TResult> task) {
        synchronized (mLock) {
            // The flag makes a second flush return at once while one is draining, so each listener
            // is called once.
            if (mListeners != null && !mFlushing) {
                mFlushing = true;
            } else {
                return;
            }
        }

        while (true) {
            CompletionListener listener;
            // Listeners run outside the lock, so one may add another listener, and this loop then
            // picks it up.
            synchronized (mLock) {
                listener = (CompletionListener) mListeners.poll();
                if (listener == null) {
                    mFlushing = false;
                    return;
                }
            }

            listener.onComplete(task);
        }
    }
} // class CompletionQueue
