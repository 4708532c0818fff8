// Stands in for Play Core's TaskExecutors (its main-thread executor).
package updatetasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class UpdateExecutors {
    public static final Executor MAIN = new Handler(Looper.getMainLooper())::post;

    private UpdateExecutors() {
    }
}
