/*
 * Keeps the screen size and density in static fields that init fills. Alongside them are getters
 * that read the current display metrics directly, plus a helper that builds string maps for event
 * parameters. The static size fields stay zero until init has run.
 */
package appupdate;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.HashMap;

import shared.UpdateComponent;

/** Screen metrics and event-parameter maps. */
public final class MapUtils {
    public static int screenWidth;
    public static int screenHeight;
    public static float density;

    /** The process-wide update component, built once by ConsentLoader. */
    public static UpdateComponent provider;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Pairs key, value, key, value ... into a map. */
    public static HashMap<String, String> mapOf(String... keyValues) {
        HashMap<String, String> map = new HashMap<>();
        // Pairs are read only while a value follows its key. For example, mapOf("a", "1", "b")
        // gives {a=1}, dropping the odd trailing key. A repeated key keeps its last value.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}
