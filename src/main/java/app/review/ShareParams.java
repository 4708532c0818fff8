/*
 * Supplies the share title, event logger and snapshot path; sharing is a process-wide flag.
 */
package app.review;

import android.content.Context;

import contracts.EventLogger;

public final class ShareParams {
    public EventLogger logger = null;
    public String title = "";

    public static boolean sharing = false;

    public final String getImagePath(final Context context) {
        // A title of "Alef Be" gives learn-to-write-persian-alphabets-alef-be.png.
        return context.getExternalFilesDir(null) + "/" + String.format("learn-to-write-persian-alphabets-%s.png", this.title.replace(" ", "-").toLowerCase());
    }
}
