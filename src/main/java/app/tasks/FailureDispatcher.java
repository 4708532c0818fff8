/*
 * Completion listener that queues a DispatchRunnable on its executor only for failed tasks, as
 * long as its failure listener is set.
 */
package app.tasks;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

import services.DispatchRunnable;

public final class FailureDispatcher<TResult> implements CompletionListener<TResult> {
    public final Object mLock;
    public final Executor mExecutor;
    @Nullable
    @GuardedBy("mLock")
    public OnFailureListener mListener;

    public FailureDispatcher(Executor executor, OnFailureListener listener) {
        mLock = new Object();
        mExecutor = executor;
        mListener = listener;
    }

    @Override
    public void onComplete(Task<TResult> task) {
        // Cancelled tasks are also unsuccessful, so they are excluded explicitly.
        if (!task.isSuccessful() && !task.isCanceled()) {
            synchronized (mLock) {
                if (mListener == null) {
                    return;
                }
            }

            mExecutor.execute(new DispatchRunnable(this, task, 15, null));
        }

    }
} // class FailureDispatcher
