/*
 * Callback that receives a finished task; the dispatchers and the forwarder implement it.
 */
package app.tasks;

public interface CompletionListener<TResult> {
    void onComplete(Task<TResult> task);
} // interface CompletionListener
