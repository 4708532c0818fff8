// Stands in for AndroidX core's FileProvider: maps files under the manifest's FILE_PROVIDER_PATHS external-files-path roots to content URIs.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;

public class FileProvider extends ContentProvider {

    public static Uri getUriForFile(Context context, String authority, File file) {
        PackageManager pm = context.getPackageManager();
        ProviderInfo info = pm.resolveContentProvider(authority, PackageManager.GET_META_DATA);
        XmlResourceParser parser = info == null ? null : info.loadXmlMetaData(pm, "android.support.FILE_PROVIDER_PATHS");
        if (parser == null) {
            throw new IllegalArgumentException("Missing android.support.FILE_PROVIDER_PATHS meta-data for " + authority);
        }
        try {
            String path = file.getCanonicalPath();
            int type;
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                if (!"external-files-path".equals(tag)) {
                    continue;
                }
                File base = context.getExternalFilesDir(null);
                String name = parser.getAttributeValue(null, "name");
                String sub = parser.getAttributeValue(null, "path");
                if (base == null || name == null) {
                    continue;
                }
                String root = (sub == null ? base : new File(base, sub)).getCanonicalPath();
                if (path.equals(root) || path.startsWith(root + "/")) {
                    String rel = path.substring(root.length());
                    if (rel.startsWith("/")) {
                        rel = rel.substring(1);
                    }
                    return new Uri.Builder().scheme("content").authority(authority)
                            .encodedPath("/" + Uri.encode(name) + "/" + Uri.encode(rel, "/")).build();
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Failed to resolve " + file, e);
        } finally {
            parser.close();
        }
        throw new IllegalArgumentException("Failed to find configured root that contains " + file);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external deletes");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }
}
