// Stands in for Play Core asset packs' local-testing config reader (the app's "local_testing_dir" meta-data).
package assetpack;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;

public final class PackConfig {
    private PackConfig() {
    }

    /** The local-testing directory named in the app's meta-data, or null when there is none. */
    public static Object read(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String dir = info.metaData == null ? null : info.metaData.getString("local_testing_dir");
            return dir == null ? null : new File(context.getExternalFilesDir(null), dir);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
