// Stands in for the Play Store's app-update service (a host: the app never installs it; tests and the start launcher do).
package com.android.vending;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;

import appupdate.AppUpdateInfo;
import appupdate.InstallCallback;
import internal.UpdateService;
import com.google.android.play.core.tasks.TaskError;

/**
 * Compares the installed version of the asking package with the latest version its registrant
 * gives it. An update offers a flexible flow, and an immediate one when the registrant allows it.
 */
public class UpdateServiceStandIn extends Binder implements UpdateService {
    public static final int UPDATE_NOT_AVAILABLE = 1;
    public static final int UPDATE_AVAILABLE = 2;

    private final Context context;
    public long latestVersionCode;
    public boolean immediateAllowed;

    public UpdateServiceStandIn(Context context, long latestVersionCode, boolean immediateAllowed) {
        this.context = context;
        this.latestVersionCode = latestVersionCode;
        this.immediateAllowed = immediateAllowed;
    }

    @Override
    public void requestUpdateInfo(String packageName, Bundle extras, InstallCallback callback) {
        long installed;
        try {
            installed = context.getPackageManager().getPackageInfo(packageName, 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            // The store does not know the app: ERROR_APP_NOT_OWNED.
            callback.source.setException(new TaskError(-10, 1));
            return;
        }
        if (latestVersionCode <= installed) {
            callback.source.task.setResult(new AppUpdateInfo(UPDATE_NOT_AVAILABLE, 0, 0, null, null, null, null));
            return;
        }
        PendingIntent immediate = immediateAllowed ? flow(packageName, 1) : null;
        callback.source.task.setResult(new AppUpdateInfo(UPDATE_AVAILABLE, 0, 0, immediate, flow(packageName, 0), null, null));
    }

    private PendingIntent flow(String packageName, int type) {
        Intent intent = new Intent("com.google.android.finsky.IN_APP_UPDATE").setPackage(internal.RemoteConnection.PLAY_STORE)
                .putExtra("package.name", packageName).putExtra("update.type", type).putExtra("version.code", latestVersionCode);
        return PendingIntent.getActivity(context, type, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
