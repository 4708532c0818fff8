// Stands in for Play Core's generated app-update component (the provider graph for AppUpdateManager).
package shared;

import appupdate.AssetPackProvider;
import appupdate.ContextHolder;
import appupdate.ContextProvider;
import appupdate.CoreServiceProvider;
import appupdate.UpdateManagerProvider;
import appupdate.UpdateServiceProvider;

import internal.Provider;

public final class UpdateComponent {
    public final Provider managerProvider;

    public UpdateComponent(ContextHolder holder) {
        ContextProvider context = new ContextProvider(holder);
        Provider client = new AssetPackProvider(context, new CoreServiceProvider(context, 1), 0);
        Provider store = new CoreServiceProvider(context, 0);
        managerProvider = new UpdateManagerProvider(new UpdateServiceProvider(client, store, context, 0), 0);
    }
}
