/*
 * Remote callback for an update-info request. It holds the client, the completion source and the
 * package name that UpdateTask passes in, and creates its own logger.
 */
package appupdate;

import internal.RemoteCallback;

import logging.Logger;

import com.google.android.play.core.tasks.TaskCompletionSource;

public final class InstallCallback extends RemoteCallback {
    public final UpdateServiceClient owner;
    public final TaskCompletionSource source;
    public final String packageName;
    public final Logger logger;
    public final UpdateServiceClient manager;


    public InstallCallback(UpdateServiceClient owner, TaskCompletionSource source, String packageName) {
        super();
        this.owner = owner;
        this.logger = new Logger("OnRequestInstallCallback");
        // manager and owner both refer to the same client argument.
        this.manager = owner;
        this.source = source;
        this.packageName = packageName;
    }
}
