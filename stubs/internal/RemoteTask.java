// Stands in for Play Core's remote task (work run once the service connection is up).
package internal;

import com.google.android.play.core.tasks.TaskCompletionSource;

public abstract class RemoteTask {
    protected RemoteTask(TaskCompletionSource source) {
    }

    public abstract void execute();
}
