// Stands in for Play Core's TaskCompletionSource.
package com.google.android.play.core.tasks;

public class TaskCompletionSource {
    public final Task<Object> task = new Task<>();

    public final void setException(Exception e) {
        task.complete(null, e);
    }
}
