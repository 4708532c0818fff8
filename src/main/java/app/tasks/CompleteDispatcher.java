/*
 * Completion listener that queues a DispatchRunnable on its executor for any finished task,
 * whatever the outcome, as long as its callback is set.
 */
package app.tasks;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

import app.review.ReviewRequestCallback;

import services.DispatchRunnable;

public final class CompleteDispatcher<TResult> implements CompletionListener<TResult> {
    public final Object mLock;
    public final Executor mExecutor;
    @Nullable
    @GuardedBy("mLock")
    public ReviewRequestCallback mListener;

    public CompleteDispatcher(Executor executor, ReviewRequestCallback listener) {
        mLock = new Object();
        mExecutor = executor;
        mListener = listener;
    }

    @Override
    public void onComplete(Task<TResult> task) {
        // No outcome check is made here, unlike the success and failure dispatchers; only a null
        // callback stops dispatch.
        synchronized (mLock) {
            if (mListener == null) {
                return;
            }
        }

        mExecutor.execute(new DispatchRunnable(this, task, 14, null));
    }
} // class CompleteDispatcher
