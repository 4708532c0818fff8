// Stands in for AndroidX ActivityCompat.requestPermissions, with the request code DrawActivity handles.
package app.permissions;

import android.app.Activity;

public final class PermissionRequester {
    public static final int REQUEST_CODE = 1952;

    private PermissionRequester() {
    }

    public static void request(Activity activity, String[] permissions) {
        activity.requestPermissions(permissions, REQUEST_CODE);
    }
}
