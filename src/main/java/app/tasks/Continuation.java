/*
 * Maps a finished task to a value of the continuation's result type.
 */
package app.tasks;

public interface Continuation<TResult, TContinuationResult> {

    TContinuationResult then(Task<TResult> task);

} // interface Continuation
