/*
 * Each setter first calls checkNotComplete, then marks the task complete and stores its outcome
 * while holding mLock. It then flushes the listener queue after releasing the lock, so listeners
 * do not run while the lock is held.
 */
package app.tasks;

/**
 * The task its owner completes: once, with a result, an exception or a cancel.
 */
public final class TaskCompletionSource<T> extends Task<T> {

    public void setResult(T result) {
        synchronized (mLock) {
            checkNotComplete();
            mComplete = true;
            mResult = result;
        }
        mQueue.flush(this);
    }

    public void setException(Exception exception) {
        synchronized (mLock) {
            checkNotComplete();
            mComplete = true;
            mException = exception;
        }
        mQueue.flush(this);
    }

    public void setCanceled() {
        synchronized (mLock) {
            checkNotComplete();
            mComplete = true;
            mCanceled = true;
        }
        mQueue.flush(this);
    }

    private void checkNotComplete() {
        if (mComplete) {
            // A second setter call throws, and any earlier failure is attached to that exception
            // as its cause.
            throw new TaskStateException("Task is already complete", mException);
        }
    }
} // class TaskCompletionSource
