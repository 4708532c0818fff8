// Stands in for Firebase Analytics' log-event task: writes the event to Logcat and records it in the client.
package measurement;

import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

public final class LogEventTask implements Runnable {
    public final MeasurementClient client;
    public final String name;
    public final Bundle params;

    public LogEventTask(MeasurementClient client, String origin, String name, Bundle params, boolean flag) {
        this.client = client;
        this.name = name;
        this.params = params == null ? new Bundle() : new Bundle(params);
    }

    @Override
    public void run() {
        Log.i("FA", "Logging event: " + name + " " + params);
        client.events.add(new Pair<>(name, params));
    }
}
