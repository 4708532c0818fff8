package appupdate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;

import internal.RemoteConnection;

/** Installs a Play Store stand-in on the Robolectric device: the store package and one bound service. */
public final class PlayStoreDevice {
    public static void install(Application app, String action, IBinder service) {
        PackageInfo store = new PackageInfo();
        store.packageName = RemoteConnection.PLAY_STORE;
        shadowOf(app.getPackageManager()).installPackage(store);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(action).setPackage(RemoteConnection.PLAY_STORE),
                new ComponentName(RemoteConnection.PLAY_STORE, service.getClass().getName()), service);
    }
}
