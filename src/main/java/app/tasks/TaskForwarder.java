/*
 * Bridges one task into a TaskCompletionSource through a stored continuation object. onComplete()
 * queues a DispatchRunnable on the executor, with a code chosen by kind. The success, failure and
 * cancel callbacks each copy that outcome into the completion source the same way for every kind.
 */
package app.tasks;

import java.util.concurrent.Executor;

import services.DispatchRunnable;

public final class TaskForwarder implements CompletionListener, OnSuccessListener, OnFailureListener, OnCanceledListener {

    /**
     * Selects the dispatch code in onComplete(); any value other than 0 or 1 takes the default
     * branch.
     */
    public final int kind;
    public final Executor mExecutor;
    /**
     * Typed as Object so that any kind of continuation fits.
     */
    public final Object mContinuation;
    public final TaskCompletionSource mCompletionSource;

    public TaskForwarder(Executor executor, Object continuation, TaskCompletionSource completionSource, int kind) {
        this.kind = kind;
        this.mExecutor = executor;
        this.mContinuation = continuation;
        this.mCompletionSource = completionSource;
    }

    @Override
    public void onComplete(Task task) {
        switch (kind) {
            case 0: {
                this.mExecutor.execute(new DispatchRunnable(this, task, 12, null));
                break;
            }
            case 1: {
                this.mExecutor.execute(new DispatchRunnable(this, task, 13, null));
                break;
            }
            default: {
                this.mExecutor.execute(new DispatchRunnable(this, task, 17, null));
                break;
            }
        }
    }

    @Override
    public void onSuccess(Object result) {
        // Each kind forwards the result the same way, so the source ends with the task's value.
        switch (kind) {
            case 1: {
                this.mCompletionSource.setResult(result);
                break;
            }
            default: {
                this.mCompletionSource.setResult(result);
                break;
            }
        }

    }

    @Override
    public void onFailure(Exception exception) {
        // As in onSuccess, the kind makes no difference, and the exception reaches the source as
        // is.
        switch (kind) {
            case 0: {
                this.mCompletionSource.setException(exception);
                break;
            }
            case 1: {
                this.mCompletionSource.setException(exception);
                break;
            }
            default: {
                this.mCompletionSource.setException(exception);
                break;
            }
        }

    }

    @Override
    public void onCanceled() {
        // A cancelled task cancels the source for every kind.
        switch (kind) {
            case 0: {
                this.mCompletionSource.setCanceled();
                break;
            }
            case 1: {
                this.mCompletionSource.setCanceled();
                break;
            }
            default: {
                this.mCompletionSource.setCanceled();
                break;
            }
        }

    }
} // class TaskForwarder
