// Stands in for Firebase Analytics' setting task (consent and other settings): logs it and records it by kind.
package measurement;

import android.util.Log;

public final class SettingTask implements Runnable {
    public final MeasurementClient client;
    public final Object value;
    public final int kind;

    public SettingTask(MeasurementClient client, Object value, int kind) {
        this.client = client;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        Log.i("FA", "Setting " + kind + ": " + value);
        client.settings.put(kind, value);
    }
}
