// Stands in for Play Core's sync-packs callback (the service answers through it).
package assetpack;

import android.os.Bundle;

import internal.RemoteCallback;
import com.google.android.play.core.tasks.TaskCompletionSource;

public class SyncPacksCallback extends RemoteCallback {
    public final TaskCompletionSource source;

    public SyncPacksCallback(AssetPackClient client, TaskCompletionSource source, int kind) {
        this.source = source;
    }

    public void onSyncPacks(Bundle state) {
        source.task.setResult(state);
    }
}
