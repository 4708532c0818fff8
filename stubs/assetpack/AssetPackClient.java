// Stands in for Play Core's asset-pack service client.
package assetpack;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

import internal.RemoteConnection;
import logging.Logger;

public class AssetPackClient {
    public static final String BIND_ACTION = "com.google.android.play.core.assetmoduleservice.BIND_ASSET_MODULE_SERVICE";
    public static final Logger logger = new Logger("AssetPackServiceImpl");

    public final RemoteConnection connection;
    public final String packageName;

    /**
     * The loader and tracker are ignored in this stub, unlike Play Core's client, which keeps
     * them.
     */
    public AssetPackClient(Context context, PackLoader loader, DownloadTracker tracker) {
        packageName = context.getPackageName();
        connection = RemoteConnection.toPlayStore(context, BIND_ACTION);
    }

    public static Bundle defaultOptions() {
        return new Bundle();
    }

    /** Each entry becomes a Bundle value of its own type; other values are put as text. */
    public static Bundle toBundle(Map map) {
        Bundle bundle = new Bundle();
        for (Object o : map.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            String key = String.valueOf(entry.getKey());
            Object value = entry.getValue();
            if (value instanceof Long) bundle.putLong(key, (Long) value);
            else if (value instanceof Integer) bundle.putInt(key, (Integer) value);
            else if (value instanceof Boolean) bundle.putBoolean(key, (Boolean) value);
            else bundle.putString(key, value == null ? null : value.toString());
        }
        return bundle;
    }
}
