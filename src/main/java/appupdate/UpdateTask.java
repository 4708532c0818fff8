/*
 * RemoteTask that makes one call on a bound remote service and reports remote failures through a
 * TaskCompletionSource. kind selects the call, and target is the client whose connection holds the
 * service. argument carries the call's input: a package name, a list of pack names, or a map. A
 * RemoteException is logged and set on the completer wrapped in a RuntimeException; success is
 * left to the callback passed with each call.
 */
package appupdate;

import android.os.Bundle;
import android.os.RemoteException;

import assetpack.AssetPackClient;
import assetpack.CancelDownloadsCallback;
import assetpack.SyncPacksCallback;

import internal.AssetPackService;
import internal.RemoteTask;
import internal.UpdateService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.google.android.play.core.tasks.TaskCompletionSource;

public final class UpdateTask extends RemoteTask {
    public final int kind;
    public final Object target;
    public final Object argument;
    /**
     * Completer handed to each callback and given the exception on failure; the base completer
     * goes to RemoteTask instead.
     */
    public final TaskCompletionSource completer;

    // kind 0 requests update info, 1 cancels pack downloads, anything else syncs packs
    @Override
    public final void execute() {
        switch (this.kind) {
            case 0:
                try {
                    // For kind 0, target must be an UpdateServiceClient with a connection, and
                    // argument is the package name.
                    UpdateService service = (UpdateService) ((UpdateServiceClient) this.target).connection.service;
                    UpdateServiceClient client = (UpdateServiceClient) this.target;
                    // The request sends the client's own packageName, extras that extrasFor builds
                    // for the argument, and an InstallCallback that shares this completer.
                    service.requestUpdateInfo(client.packageName, UpdateServiceClient.extrasFor(client,
                            (String) this.argument), new InstallCallback(client,
                            this.completer, (String) this.argument));
                } catch (RemoteException e) {
                    UpdateServiceClient.logger.logException(e, "requestUpdateInfo(%s)", (String) this.argument);
                    this.completer.setException(new RuntimeException(e));
                }
                return;
            case 1:
                List packs = (List) this.argument;
                // Each pack name gets its own Bundle under the key module_name. The list is
                // pre-sized to the input, so an empty input sends an empty list.
                ArrayList requests = new ArrayList(packs.size());
                Iterator iterator = packs.iterator();

                while (iterator.hasNext()) {
                    String pack = (String) iterator.next();
                    Bundle requestBundle = new Bundle();
                    requestBundle.putString("module_name", pack);
                    requests.add(requestBundle);
                }

                try {
                    ((AssetPackService) ((AssetPackClient) this.target).connection.service).cancelDownloads(((AssetPackClient) this.target).packageName, requests, AssetPackClient.defaultOptions(), new CancelDownloadsCallback((AssetPackClient) this.target, this.completer, 0));
                } catch (RemoteException e) {
                    AssetPackClient.logger.logException(e, "cancelDownloads(%s)", (List) this.argument);
                    this.completer.setException(new RuntimeException(e));
                }
                return;
            default:
                try {

                    // argument must be a Map, which AssetPackClient.toBundle turns into the Bundle
                    // sent with syncPacks.
                    Map conf = (Map) this.argument;
                    ((AssetPackService) ((AssetPackClient) this.target).connection.service).syncPacks(((AssetPackClient) this.target).packageName, AssetPackClient.toBundle(conf), new SyncPacksCallback((AssetPackClient) this.target, this.completer, 0));
                } catch (RemoteException e) {
                    AssetPackClient.logger.logException(e, "syncPacks");
                    this.completer.setException(new RuntimeException(e));
                }
                return;
        }
    }

    public UpdateTask(Object target, TaskCompletionSource baseCompleter, Object argument, TaskCompletionSource completer, int kind) {
        super(baseCompleter);
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.completer = completer;
    }

}
