/*
 * Completion listener that, for a cancelled task, hands a CancelRunnable to its executor as long
 * as a cancel listener is still attached.
 */
package app.tasks;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

import services.CancelRunnable;

public final class CancelDispatcher<TResult> implements CompletionListener<TResult> {
    public final Object mLock;
    public final Executor mExecutor;
    @Nullable
    @GuardedBy("mLock")
    public OnCanceledListener mListener;

    public CancelDispatcher(Executor executor, OnCanceledListener listener) {
        this.mLock = new Object();
        this.mExecutor = executor;
        this.mListener = listener;
    }

    @Override
    public void onComplete(Task<TResult> task) {
        if (task.isCanceled()) {
            // The lock guards only the null check, and the runnable is queued after the lock is
            // released, so the executor isn't called while holding it.
            synchronized (this.mLock) {
                if (this.mListener == null) {
                    return;
                }
            }

            this.mExecutor.execute(new CancelRunnable(this, 3));
        }

    }
} // class CancelDispatcher
