// Stands in for Play Core's internal preconditions and failed-task helpers.
package assetpack;

import tasks.Task;
import tasks.TaskSource;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static Object checkNotNull(Object value) {
        if (value == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        return value;
    }

    public static Task failedTask(Exception e) {
        TaskSource source = new TaskSource();
        source.setError(e);
        return source.task;
    }
}
