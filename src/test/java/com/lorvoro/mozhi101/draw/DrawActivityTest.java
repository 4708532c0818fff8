/*
 * Opens DrawActivity for the Alphabets letter "1" with Remote Config flags written through
 * ShellRig. It checks that the draw_screenshot_disabled flag controls FLAG_SECURE on the window
 * and that notification-permission results are logged by outcome.
 */
package com.lorvoro.mozhi101.draw;

import static com.lorvoro.mozhi101.ShellRig.*;
import static org.junit.Assert.*;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawActivityTest {
    private DrawActivity open() {
        Intent intent = new Intent(app(), DrawActivity.class).putExtra("category", "Alphabets").putExtra("letter", "1");
        return Robolectric.buildActivity(DrawActivity.class, intent).setup().get();
    }

    private static boolean secure(DrawActivity a) {
        // True when the window's FLAG_SECURE bit is set.
        return (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }

    @Test
    public void screenshotsBlockedByTheFlagAndPermissionResultsLogged() throws Exception {
        flags("draw_screenshot_disabled", "true");
        DrawActivity a = open();
        assertTrue(secure(a));

        String[] asked = {Manifest.permission.POST_NOTIFICATIONS};
        // A granted result for request code 1952 is logged as l_notif_p_req_1.
        a.onRequestPermissionsResult(1952, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(events().contains("l_notif_p_req_1"));
        a.onRequestPermissionsResult(1952, asked, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial and an empty result array both count as not granted, giving two l_notif_p_req_0
        // events.
        a.onRequestPermissionsResult(1952, asked, new int[0]);
        assertEquals(2, java.util.Collections.frequency(events(), "l_notif_p_req_0"));
        // A result for another request code is ignored, so the granted count stays at one.
        a.onRequestPermissionsResult(7, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, java.util.Collections.frequency(events(), "l_notif_p_req_1"));
    }

    @Test
    public void screenshotsAllowedWhenTheFlagIsOff() throws Exception {
        flags("draw_screenshot_disabled", "false");
        assertFalse(secure(open()));
    }
}
