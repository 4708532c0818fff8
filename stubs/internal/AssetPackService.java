// Stands in for the Play Store's asset-module service interface.
package internal;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.List;

import assetpack.CancelDownloadsCallback;
import assetpack.SyncPacksCallback;

/**
 * Declares just two of the Play Store asset-module service's methods.
 */
public interface AssetPackService {
    void cancelDownloads(String packageName, List packs, Bundle options, CancelDownloadsCallback callback) throws RemoteException;

    void syncPacks(String packageName, Bundle config, SyncPacksCallback callback) throws RemoteException;
}
