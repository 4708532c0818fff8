// Stands in for Play Core's remote task (work run once the service connection is up).
package internal;

import tasks.TaskSource;

public abstract class RemoteTask {
    protected RemoteTask(TaskSource source) {
    }

    public abstract void execute();
}
