// Stands in for Firebase Analytics' measurement client: keeps every logged event and setting for reading back.
package measurement;

import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MeasurementClient {
    public final List<Pair<String, Bundle>> events = Collections.synchronizedList(new ArrayList<Pair<String, Bundle>>());
    public final Map<Integer, Object> settings = Collections.synchronizedMap(new HashMap<Integer, Object>());

    /** Runs the task at once on the caller's thread. */
    public void execute(Runnable task) {
        task.run();
    }
}
