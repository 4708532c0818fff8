// Stands in for Play Core's cancel-downloads callback (the service answers through it).
package assetpack;

import android.os.Bundle;

import java.util.List;

import internal.RemoteCallback;
import com.google.android.play.core.tasks.TaskCompletionSource;

public class CancelDownloadsCallback extends RemoteCallback {
    public final TaskCompletionSource source;

    public CancelDownloadsCallback(AssetPackClient client, TaskCompletionSource source, int kind) {
        this.source = source;
    }

    public void onCancelDownloads(List<Bundle> packs) {
        source.task.setResult(packs);
    }
}
