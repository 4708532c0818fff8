/*
 * Provider that combines three providers by index. It yields the update manager built from a
 * client and a context, an asset pack client, a download tracker, or, for any other index, a pack
 * backend chosen by whether a pack config exists. first, second and third must have the types that
 * each index casts them to.
 */
package appupdate;

import android.content.Context;

import assetpack.AssetPackClient;
import internal.PlayCoreUtils;
import assetpack.DownloadTracker;
import assetpack.PackBackend;
import assetpack.PackConfig;
import assetpack.PackContextProvider;
import assetpack.PackDirectory;
import assetpack.PackLoader;
import assetpack.PackStore;

import common.Options;

import internal.CachedProvider;
import internal.LazyValue;
import internal.Provider;

public final class UpdateServiceProvider implements Provider {

    public final Provider second;
    public final Provider third;
    public final Provider first;
    public final int index;

    @Override
    public final Object get() {
        Context context;
        switch (index) {
            case 0:
                Object client = first.get();
                UpdateStore store = (UpdateStore) second.get();
                // For index 0, the context comes from third, which must be a ContextProvider, and
                // the client comes from first.
                context = ((ContextProvider) third).getContext();
                return new AppUpdateManagerImpl((UpdateServiceClient) client, context);
            case 1:
                context = ((PackContextProvider) first).getContext();
                return new AssetPackClient(context, (PackLoader) second.get(), (DownloadTracker) third.get());
            case 2:
                return new DownloadTracker((PackDirectory) first.get(), (PackStore) second.get(), (Options) third.get());
            default:
                context = ((PackContextProvider) first).getContext();
                // Both backends are wrapped with CachedProvider.lazy, and get() is called on only
                // one: second when PackConfig.read returns null, third otherwise.
                LazyValue playStoreBackend = CachedProvider.lazy(second);
                LazyValue localTestingBackend = CachedProvider.lazy(third);
                PackBackend backend = (PackBackend) (PackConfig.read(context) == null ? playStoreBackend.get() : localTestingBackend.get());
                PlayCoreUtils.checkNotNull(backend);
                return backend;
        }
    }

    public UpdateServiceProvider(Provider first, Provider second, Provider third, int index) {
        super();
        this.index = index;

        this.first = first;
        this.second = second;
        this.third = third;
    }
}
