package app.tasks;

/**
 * Called when a task was canceled.
 */
public interface OnCanceledListener {

    void onCanceled();
} // interface OnCanceledListener
