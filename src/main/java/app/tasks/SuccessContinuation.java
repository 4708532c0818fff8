/*
 * Turns a successful task's result into a further task to wait on.
 */
package app.tasks;

public interface SuccessContinuation<TResult, TContinuationResult> {

    Task<TContinuationResult> continueWithTask(TResult result);

} // interface SuccessContinuation
