/*
 * Shared executors: a background one and a direct one that runs work on the calling thread.
 */
package app.tasks;

public final class TaskExecutors {
    public static final BackgroundExecutor BACKGROUND_EXECUTOR = new BackgroundExecutor(0);

    public static final DirectExecutor DIRECT_EXECUTOR;

    static {
        DIRECT_EXECUTOR = new DirectExecutor(0);
    }

} // class TaskExecutors
