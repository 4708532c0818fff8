/*
 * Combines the outcomes of a fixed number of tasks into one result on a TaskCompletionSource. Each
 * success, failure or cancellation is counted under one lock. When the total reaches the task
 * count, the source gets an exception if any task failed, otherwise a cancellation if any task was
 * cancelled, otherwise a null result.
 */
package app.tasks;

import java.util.concurrent.ExecutionException;

import javax.annotation.concurrent.GuardedBy;

public final class AllTasksListener implements TaskListener {

    public final Object mLock = new Object();
    public final int mNumTasks;
    public final TaskCompletionSource<Void> mSource;
    @GuardedBy("mLock")
    public int mSuccesses;
    @GuardedBy("mLock")
    public int mFailures;
    @GuardedBy("mLock")
    public int mCancelled;
    @GuardedBy("mLock")
    public Exception mException;
    @GuardedBy("mLock")
    public boolean mCancelledAny;

    public AllTasksListener(int numTasks, TaskCompletionSource<Void> source) {
        this.mNumTasks = numTasks;
        this.mSource = source;
    }

    @Override
    public void onSuccess(Object result) {
        synchronized (this.mLock) {
            ++this.mSuccesses;
            this.checkCompletion();
        }
    }

    @Override
    public void onFailure(Exception exception) {
        synchronized (this.mLock) {
            ++this.mFailures;
            // Only the latest failure's exception is kept, and it becomes the cause.
            this.mException = exception;
            this.checkCompletion();
        }
    }

    @Override
    public void onCanceled() {
        synchronized (this.mLock) {
            ++this.mCancelled;
            this.mCancelledAny = true;
            this.checkCompletion();
        }
    }

    @GuardedBy("mLock")
    public void checkCompletion() {
        // Example: with 3 tasks, 2 successes and 1 failure, the source gets an ExecutionException
        // reading "1 out of 3 underlying tasks failed".
        int completed = this.mSuccesses + this.mFailures + this.mCancelled;
        // Exact equality sets the source once, when the last outcome arrives; with zero tasks no
        // callback comes, so nothing is ever set.
        if (completed == this.mNumTasks) {
            if (this.mException != null) {
                String message = this.mFailures + " out of " + this.mNumTasks + " underlying tasks failed";
                this.mSource.setException(new ExecutionException(message, this.mException));
            } else if (this.mCancelledAny) {
                this.mSource.setCanceled();
            } else {
                this.mSource.setResult(null);
            }
        }
    }
} // class AllTasksListener
