// Stands in for the Play Store's app-update service interface (IAppUpdateService).
package internal;

import android.os.Bundle;
import android.os.RemoteException;

import appupdate.InstallCallback;

public interface UpdateService {
    void requestUpdateInfo(String packageName, Bundle extras, InstallCallback callback) throws RemoteException;
}
