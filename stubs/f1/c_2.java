// Stands in for Play Core's review-flow ResultReceiver (completes the launch-review-flow task).
package f1;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import tasks.TaskSource;

public class c_2 extends ResultReceiver {
    private final TaskSource source;

    public c_2(Handler handler, TaskSource source) {
        super(handler);
        this.source = source;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        source.task.f(null);
    }
}
