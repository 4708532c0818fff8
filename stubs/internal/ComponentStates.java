// Stands in for Play Core's component-state helper: makes sure a component of the app is enabled.
package internal;

import android.content.ComponentName;
import android.content.pm.PackageManager;

public final class ComponentStates {
    private ComponentStates() {
    }

    public static void ensureEnabled(PackageManager packageManager, ComponentName component) {
        if (packageManager.getComponentEnabledSetting(component) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            packageManager.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
    }
}
