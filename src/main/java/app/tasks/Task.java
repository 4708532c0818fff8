/*
 * Keeps one completion state under mLock: the complete, canceled, result and exception fields are
 * written by a subclass such as TaskCompletionSource and read through the synchronized getters.
 * Every listener and continuation is registered through add, which queues a dispatcher on mQueue
 * and flushes the queue at once if the task has already completed, so a late registrant still
 * runs. continueWith and thenOn each create a fresh TaskCompletionSource and register a
 * TaskForwarder that completes it from this task's outcome, which is how chains of tasks are
 * built.
 */
package app.tasks;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

import app.review.ReviewRequestCallback;

/**
 * The outcome of an operation that completes once: with a result, an exception or a cancel.
 * Listeners and continuations are queued and run, each once, when the task completes, or at
 * once when it already has.
 */
public abstract class Task<TResult> {
    /**
     * This is the one monitor for all the guarded fields below. mQueue is not guarded by it.
     */
    public final Object mLock = new Object();
    @GuardedBy("mLock")
    public boolean mComplete;
    @GuardedBy("mLock")
    public boolean mCanceled;
    @GuardedBy("mLock")
    public TResult mResult;
    @GuardedBy("mLock")
    public Exception mException;
    public final CompletionQueue<TResult> mQueue = new CompletionQueue<>();

    public boolean isComplete() {
        synchronized (mLock) {
            return mComplete;
        }
    }

    public boolean isCanceled() {
        synchronized (mLock) {
            return mCanceled;
        }
    }

    /**
     * A task that is complete, not canceled and has no exception counts as successful even when
     * its result is null.
     */
    public boolean isSuccessful() {
        synchronized (mLock) {
            return mComplete && !mCanceled && mException == null;
        }
    }

    public Exception getException() {
        synchronized (mLock) {
            return mException;
        }
    }

    /**
     * The checks run in order: not complete, then canceled, then failed. Only a successful task
     * reaches the return.
     */
    public TResult getResult() {
        synchronized (mLock) {
            if (!mComplete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (mCanceled) {
                throw new CancellationException("Task is already canceled.");
            }
            if (mException != null) {
                throw new TaskStateException("Task failed", mException);
            }
            return mResult;
        }
    }

    public Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> listener) {
        return add(new SuccessDispatcher<TResult>(executor, listener));
    }

    public Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener) {
        return add(new FailureDispatcher<TResult>(executor, listener));
    }

    public Task<TResult> addOnCanceledListener(Executor executor, OnCanceledListener listener) {
        return add(new CancelDispatcher<TResult>(executor, listener));
    }

    public Task<TResult> addCompleteListener(ReviewRequestCallback listener) {
        // Unlike the other listener methods, this one takes no executor and always dispatches on
        // the background executor.
        return add(new CompleteDispatcher<TResult>(TaskExecutors.BACKGROUND_EXECUTOR, listener));
    }

    /** The continuation returns a Task; the returned task ends as that task ends. */
    @SuppressWarnings("unchecked")
    public <R> Task<R> continueWith(Executor executor, Continuation<? super TResult, ?> continuation) {
        TaskCompletionSource<R> source = new TaskCompletionSource<>();
        // continueWith and thenOn differ only in the continuation type and the final mode argument
        // given to TaskForwarder.
        add(new TaskForwarder(executor, continuation, source, 0));
        return source;
    }

    /** Runs the continuation on the result of a successful task; failure and cancel pass on. */
    @SuppressWarnings("unchecked")
    public <R> Task<R> thenOn(Executor executor, SuccessContinuation<? super TResult, R> continuation) {
        TaskCompletionSource<R> source = new TaskCompletionSource<>();
        add(new TaskForwarder(executor, continuation, source, 1));
        return source;
    }

    public <R> Task<R> then(SuccessContinuation<? super TResult, R> continuation) {
        return thenOn(TaskExecutors.DIRECT_EXECUTOR, continuation);
    }

    @SuppressWarnings("unchecked")
    private Task<TResult> add(CompletionListener listener) {
        // The listener is queued before completion is checked, so a completion that races this
        // call is still seen, either by the completing thread's flush or by the flush here.
        mQueue.addListener(listener);
        if (isComplete()) {
            mQueue.flush(this);
        }
        return this;
    }
} // class Task
