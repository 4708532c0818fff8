/*
 * Registers Play Store services on the Robolectric device so code that binds to the store finds
 * them. install() maps any bind action to a given binder. installBilling() sets up the billing
 * service, which is first found through an intent query and then bound.
 */
package appupdate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import com.android.vending.billing.InAppBillingService;

import internal.RemoteConnection;

/** Installs the Play Store stand-ins on the Robolectric device. */
public final class PlayStoreDevice {
    public static void install(Application app, String action, IBinder service) {
        PackageInfo store = new PackageInfo();
        store.packageName = RemoteConnection.PLAY_STORE;
        // A package with the store's name is installed so that checks for the store's presence
        // pass.
        shadowOf(app.getPackageManager()).installPackage(store);
        // Only an intent with this action and the store package is answered with the binder, under
        // a component named after the binder's class.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(action).setPackage(RemoteConnection.PLAY_STORE),
                new ComponentName(RemoteConnection.PLAY_STORE, service.getClass().getName()), service);
    }

    /** The billing service, found by the billing client's intent query, with both categories priced and nothing bought. */
    public static InAppBillingService installBilling(Application app) {
        InAppBillingService store = new InAppBillingService(app);
        store.prices.put("persian.alphabets", "$1.99");
        store.prices.put("persian.numbers", "$0.99");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = RemoteConnection.PLAY_STORE;
        info.serviceInfo.name = InAppBillingService.class.getName();
        // The resolve entry lets the intent query find the service, and the bind below then hands
        // out this instance.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage(RemoteConnection.PLAY_STORE), info);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(RemoteConnection.PLAY_STORE, info.serviceInfo.name), store);
        // Returned so that tests can reach the service's state.
        return store;
    }
}
