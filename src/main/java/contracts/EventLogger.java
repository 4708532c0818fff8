/*
 * Three calls an analytics backend implements: a named event with string parameters, a named event
 * alone, and the current screen of an activity.
 */
package contracts;

import android.app.Activity;

import java.util.Map;

/** Analytics events and screens. */
public interface EventLogger {
    void logEventWithParams(String name, Map<String, String> params);

    void setScreen(Activity activity, String screenName);

    void logEventName(String name);
}
