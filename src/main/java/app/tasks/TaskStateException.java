/*
 * Unchecked exception for an illegal task state, carrying a message and a cause.
 */
package app.tasks;

public final class TaskStateException extends IllegalStateException {

    public static final int ERROR_CODE = 0;

    public TaskStateException(String message, Throwable cause) {
        super(message, cause);
    }
} // class TaskStateException
