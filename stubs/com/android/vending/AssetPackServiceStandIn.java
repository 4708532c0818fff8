// Stands in for the Play Store's asset-module service (a host: the app never installs it; tests and the start launcher do).
package com.android.vending;

import android.os.Binder;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import assetpack.CancelDownloadsCallback;
import assetpack.SyncPacksCallback;
import internal.AssetPackService;

/**
 * Holds the packs that are downloading. Cancelling removes the named ones and answers with those
 * it removed; a sync answers with the names still downloading ("pack_names").
 */
public class AssetPackServiceStandIn extends Binder implements AssetPackService {
    public final Set<String> downloading;

    public AssetPackServiceStandIn(String... downloading) {
        this.downloading = new LinkedHashSet<>(Arrays.asList(downloading));
    }

    @Override
    public void cancelDownloads(String packageName, List packs, Bundle options, CancelDownloadsCallback callback) {
        List<Bundle> cancelled = new ArrayList<>();
        for (Object o : packs) {
            Bundle pack = (Bundle) o;
            if (downloading.remove(pack.getString("module_name"))) cancelled.add(pack);
        }
        callback.onCancelDownloads(cancelled);
    }

    @Override
    public void syncPacks(String packageName, Bundle config, SyncPacksCallback callback) {
        Bundle state = new Bundle();
        state.putStringArrayList("pack_names", new ArrayList<>(downloading));
        callback.onSyncPacks(state);
    }
}
