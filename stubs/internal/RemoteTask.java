// Stands in for Play Core's remote task (work run once the service connection is up).
package internal;

import tasks.TaskSource;

public abstract class RemoteTask {
    public final TaskSource source;

    protected RemoteTask(TaskSource source) {
        this.source = source;
    }

    public abstract void execute();
}
