// Stands in for Play Core's sync-packs callback (the service answers through it).
package assetpack;

import android.os.Bundle;

import internal.RemoteCallback;
import tasks.TaskSource;

public class SyncPacksCallback extends RemoteCallback {
    public final TaskSource source;

    public SyncPacksCallback(AssetPackClient client, TaskSource source, int kind) {
        this.source = source;
    }

    public void onSyncPacks(Bundle state) {
        source.task.f(state);
    }
}
