/*
 * Every helper hands back a TaskCompletionSource typed as a Task. call runs a Callable on the
 * given executor and completes with its value or its exception, while completed and failed build
 * tasks that are already finished. whenAllComplete attaches one shared AllTasksListener to each
 * input's success, failure and cancel events, which completes a Void source. That source is then
 * mapped to the list of inputs.
 */
package app.tasks;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Makes tasks: from a Callable run on an executor, already completed, or joining several tasks.
 */
public final class TaskUtils {

    /**
     * The constructor is private because the class only holds static helpers.
     */
    private TaskUtils() {
    }

    public static <T> Task<T> call(Executor executor, Callable<T> callable) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        // The task is returned before the callable runs. If the callable throws, the exception
        // becomes the task's failure and setResult is skipped.
        executor.execute(() -> {
            T result;
            try {
                result = callable.call();
            } catch (Exception e) {
                source.setException(e);
                return;
            }
            source.setResult(result);
        });
        return source;
    }

    public static <T> Task<T> completed(T result) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.setResult(result);
        return source;
    }

    public static <T> Task<T> failed(Exception exception) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.setException(exception);
        return source;
    }

    /** Succeeds with the list of the given tasks once every one of them has completed. */
    public static Task<List<Task<?>>> whenAllComplete(Task<?>... tasks) {
        // With no tasks there is nothing to wait for, so an already successful empty list is
        // returned.
        if (tasks.length == 0) {
            return completed(Collections.<Task<?>>emptyList());
        }
        List<Task<?>> list = Arrays.asList(tasks);
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        // One listener is shared by every task and is given the task count together with the
        // source it completes.
        AllTasksListener listener = new AllTasksListener(list.size(), source);
        for (Task<?> task : list) {
            task.addOnSuccessListener(TaskExecutors.DIRECT_EXECUTOR, listener);
            task.addOnFailureListener(TaskExecutors.DIRECT_EXECUTOR, listener);
            task.addOnCanceledListener(TaskExecutors.DIRECT_EXECUTOR, listener);
        }
        // The continuation ignores the Void outcome and returns a completed task holding the input
        // list, and the returned task ends as that inner task ends.
        return source.continueWith(TaskExecutors.DIRECT_EXECUTOR, task -> completed(list));
    }
} // class TaskUtils
