/*
 * Completion listener that queues a DispatchRunnable on its executor only for successful tasks, as
 * long as a success listener is attached.
 */
package app.tasks;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

import services.DispatchRunnable;

public final class SuccessDispatcher<TResult> implements CompletionListener<TResult> {
    public final Object mLock;
    public final Executor mExecutor;
    @Nullable
    @GuardedBy("mLock")
    public OnSuccessListener<? super TResult> mListener;

    public SuccessDispatcher(Executor executor, OnSuccessListener<? super TResult> listener) {
        mLock = new Object();
        mExecutor = executor;
        mListener = listener;
    }

    @Override
    public void onComplete(Task<TResult> task) {
        if (task.isSuccessful()) {
            // A null listener skips dispatch; the check is made under the lock, and the executor
            // is called after the lock is released.
            synchronized (mLock) {
                if (mListener == null) {
                    return;
                }
            }

            mExecutor.execute(new DispatchRunnable(this, task, 16, null));
        }

    }
} // class SuccessDispatcher
