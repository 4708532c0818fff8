// Stands in for the gms Tasks library's dispatch runnable that hands a task's outcome to a listener or continuation.
package services;

import app.tasks.SuccessDispatcher;
import app.tasks.CompleteDispatcher;
import app.tasks.Continuation;
import app.tasks.FailureDispatcher;
import app.tasks.SuccessContinuation;
import app.tasks.Task;
import app.tasks.TaskExecutors;
import app.tasks.TaskForwarder;

public final class DispatchRunnable implements Runnable {
    public final Object owner;
    public final Task task;
    public final int code;

    public DispatchRunnable(Object owner, Task task, int code, Object unused) {
        this.owner = owner;
        this.task = task;
        this.code = code;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        switch (code) {
            case 12: {
                TaskForwarder f = (TaskForwarder) owner;
                Object next;
                try {
                    next = ((Continuation) f.mContinuation).then(task);
                } catch (Exception e) {
                    f.onFailure(e);
                    return;
                }
                forward(f, (Task) next);
                break;
            }
            case 13: {
                TaskForwarder f = (TaskForwarder) owner;
                if (task.isCanceled()) {
                    f.onCanceled();
                    return;
                }
                if (!task.isSuccessful()) {
                    f.onFailure(task.getException());
                    return;
                }
                Task next;
                try {
                    next = ((SuccessContinuation) f.mContinuation).continueWithTask(task.getResult());
                } catch (Exception e) {
                    f.onFailure(e);
                    return;
                }
                forward(f, next);
                break;
            }
            case 14: {
                CompleteDispatcher d = (CompleteDispatcher) owner;
                synchronized (d.mLock) {
                    if (d.mListener != null) {
                        d.mListener.onReviewConfigFetched(task);
                    }
                }
                break;
            }
            case 15: {
                FailureDispatcher d = (FailureDispatcher) owner;
                synchronized (d.mLock) {
                    if (d.mListener != null) {
                        d.mListener.onFailure(task.getException());
                    }
                }
                break;
            }
            case 16: {
                SuccessDispatcher d = (SuccessDispatcher) owner;
                synchronized (d.mLock) {
                    if (d.mListener != null) {
                        d.mListener.onSuccess(task.getResult());
                    }
                }
                break;
            }
            default:
                throw new IllegalStateException("No dispatch for code " + code);
        }
    }

    private static void forward(TaskForwarder f, Task next) {
        if (next == null) {
            f.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }
        next.addOnSuccessListener(TaskExecutors.DIRECT_EXECUTOR, f);
        next.addOnFailureListener(TaskExecutors.DIRECT_EXECUTOR, f);
        next.addOnCanceledListener(TaskExecutors.DIRECT_EXECUTOR, f);
    }
}
