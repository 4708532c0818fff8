package app.tasks;

/**
 * Called with the result of a successful task.
 */
public interface OnSuccessListener<TResult> {

    void onSuccess(TResult result);
} // interface OnSuccessListener
