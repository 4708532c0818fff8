/*
 * Fetches update info from the connected service and starts the update flow from an AppUpdateInfo.
 * requestInfo submits an UpdateTask of kind 0 to the client's connection and returns the task of
 * its completion source. startUpdate builds default options and launches the matching pending
 * intent at most once per info.
 */
package appupdate;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

import internal.PlayCoreUtils;

import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskError;
import com.google.android.play.core.tasks.TaskCompletionSource;

/**
 * Implementation of AppUpdateManager.
 */
public final class AppUpdateManagerImpl implements AppUpdateManager {
    public final UpdateServiceClient client;
    public final Context context;

    @Override
    public final Task requestInfo() {
        String packageName = this.context.getPackageName();
        Task task;
        // Without a connection, no request is sent: the error is logged and the caller gets the
        // task from PlayCoreUtils.failedTask carrying TaskError(-9, 1).
        if (client.connection == null) {
            UpdateServiceClient.logger.logError("onError(%d)", -9);
            task = PlayCoreUtils.failedTask(new TaskError(-9, 1));
        } else {
            UpdateServiceClient.logger.logInfo("requestUpdateInfo(%s)", packageName);
            TaskCompletionSource source = new TaskCompletionSource();
            // The same source serves as both completers of the UpdateTask, which sets an exception
            // on it if the remote call throws.
            client.connection.submit(new UpdateTask(client, source, packageName, source, 0), source);
            task = source.task;
        }
        return task;
    }

    @Override
    public final boolean startUpdate(AppUpdateInfo appUpdateInfo,
                                     Activity activity) throws IntentSender.SendIntentException {
        // These options ask for update type 1 with asset-pack deletion off, so only
        // immediateIntent can be launched; when it is null, startUpdate returns false.
        AppUpdateOptions options = AppUpdateOptions.create();

        if (activity == null) {
            return false;
        } else {
            boolean started = false;
            if (appUpdateInfo != null && appUpdateInfo.getPendingIntent(options) != null && !appUpdateInfo.launched) {
                // launched is set before the launch. If startIntentSenderForResult throws
                // SendIntentException, the flag stays true and the exception reaches the caller.
                // 1987 is the request code that the activity's onActivityResult receives.
                appUpdateInfo.launched = true;
                activity.startIntentSenderForResult(appUpdateInfo.getPendingIntent(options).getIntentSender(), 1987, null, 0, 0, 0, null);
                started = true;
            }

            return started;
        }
    }

    public AppUpdateManagerImpl(UpdateServiceClient client, Context context) {
        super();
        new Handler(Looper.getMainLooper());
        this.client = client;
        this.context = context;
    }
}
