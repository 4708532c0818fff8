/*
 * Joins the success, failure and cancel callbacks into one listener type.
 */
package app.tasks;

public interface TaskListener<T> extends OnSuccessListener<T>, OnFailureListener, OnCanceledListener {
} // interface TaskListener
