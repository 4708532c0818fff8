package appupdate;

import android.content.Context;
import android.os.Bundle;

import internal.RemoteConnection;

import logging.Logger;

/**
 * Client of the Play Store's app-update service. The connection is null when the Play Store is
 * not installed.
 */
public final class UpdateServiceClient {
    public static final String BIND_ACTION = "com.google.android.play.core.install.BIND_UPDATE_SERVICE";
    public static final Logger logger = new Logger("AppUpdateService");

    public final RemoteConnection connection;
    public final String packageName;

    public UpdateServiceClient(Context context, StorageSizeCalculator calculator) {
        this.packageName = context.getPackageName();
        this.connection = RemoteConnection.toPlayStore(context, BIND_ACTION);
    }

    public static Bundle extrasFor(UpdateServiceClient client, String packageName) {
        Bundle extras = new Bundle();
        extras.putString("package.name", packageName);
        return extras;
    }
}
