/*
 * Keeps a Context and offers a recursive byte count over a file tree.
 */
package appupdate;

import android.content.Context;

import java.io.File;

public final class StorageSizeCalculator {
    public final Context context;

    /**
     * Sums file lengths depth first, and a directory whose listFiles() is null adds 0. Example:
     * files of 10 and 20 bytes plus a subfolder of 5 bytes give 35.
     */
    public static long computeSize(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }

        long size = 0L;
        File[] containedFiles = file.listFiles();
        if (containedFiles != null) {
            for (File containedFile : containedFiles) {
                size += computeSize(containedFile);
            }
        }

        return size;
    }

    public StorageSizeCalculator(Context context) {
        super();
        this.context = context;
    }
}
