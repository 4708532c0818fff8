// Stands in for Play Core's cancel-downloads callback (the service answers through it).
package assetpack;

import android.os.Bundle;

import java.util.List;

import internal.RemoteCallback;
import tasks.TaskSource;

public class CancelDownloadsCallback extends RemoteCallback {
    public final TaskSource source;

    public CancelDownloadsCallback(AssetPackClient client, TaskSource source, int kind) {
        this.source = source;
    }

    public void onCancelDownloads(List<Bundle> packs) {
        source.task.f(packs);
    }
}
