/*
 * Provider that builds one of five services, chosen by index, from a single factory provider. The
 * choices are an update store, a storage-size calculator, a lazy pack service, pack settings, or,
 * for any other index, a pack store.
 */
package appupdate;

import android.content.Context;

import assetpack.LazyPackService;
import assetpack.PackContextProvider;
import assetpack.PackSettings;
import assetpack.PackStore;

import internal.CachedProvider;
import internal.Provider;

public final class CoreServiceProvider implements Provider {
    public final Provider factory;
    public final int index;

    @Override
    public final Object get() {
        switch (this.index) {
            case 0:
                // Indices 0 and 1 need factory to be a ContextProvider, and index 3 and above need
                // a PackContextProvider; index 2 takes any provider.
                Context context = ((ContextProvider) this.factory).getContext();
                return new UpdateStore(context);

            case 1:
                context = ((ContextProvider) this.factory).getContext();
                return new StorageSizeCalculator(context);

            case 2:
                // factory is not called here; it is passed through CachedProvider.lazy.
                return new LazyPackService(CachedProvider.lazy(this.factory));

            case 3:
                context = ((PackContextProvider) this.factory).getContext();
                return new PackSettings(context);

            default:
                context = ((PackContextProvider) this.factory).getContext();
                return new PackStore(context);
        }

    }

    public CoreServiceProvider(Provider factory, int index) {
        super();
        this.index = index;
        this.factory = factory;
    }
}
