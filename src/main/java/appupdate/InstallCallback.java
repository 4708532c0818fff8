package appupdate;

import internal.RemoteCallback;

import logging.Logger;

import com.google.android.play.core.tasks.TaskCompletionSource;

/**
 * Callback for the update info request. owner is the client that sent it, and packageName holds
 * the argument passed from UpdateTask.
 */
public final class InstallCallback extends RemoteCallback {
    public final UpdateServiceClient owner;
    public final TaskCompletionSource source;
    public final String packageName;
    public final Logger logger;


    public InstallCallback(UpdateServiceClient owner, TaskCompletionSource source, String packageName) {
        super();
        this.owner = owner;
        this.logger = new Logger("OnRequestInstallCallback");
        this.source = source;
        this.packageName = packageName;
    }
}
