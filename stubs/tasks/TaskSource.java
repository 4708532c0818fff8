// Stands in for Play Core's TaskCompletionSource (com.google.android.play.core.tasks).
package tasks;

public class TaskSource {
    public final Task<Object> task = new Task<>();

    public final void setError(Exception e) {
        task.complete(null, e);
    }
}
