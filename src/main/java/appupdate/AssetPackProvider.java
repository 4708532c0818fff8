/*
 * Provider whose get() builds one of four objects, chosen by index, from two other providers. The
 * choices are an update service client, a pack directory, a pack extractor, or an extraction host
 * whose service components it first enables. Each index expects particular provider types in first
 * and second, and a mismatch fails with ClassCastException.
 */
package appupdate;

import android.content.ComponentName;
import android.content.Context;

import internal.PlayCoreUtils;
import assetpack.PackContextProvider;
import assetpack.PackDirectory;
import assetpack.PackExtractionHost;
import assetpack.PackExtractor;
import assetpack.PackStore;

import internal.CachedProvider;
import internal.ComponentStates;
import internal.LazyValue;
import internal.Provider;

public final class AssetPackProvider implements Provider {

    public final Provider first;
    public final Provider second;
    public final int index;

    @Override
    public final Object get() {
        switch (index) {
            case 0:
                Context context = ((ContextProvider) this.first).getContext();
                return new UpdateServiceClient(context,
                        (StorageSizeCalculator) this.second.get());
            case 1:
                context = ((PackContextProvider) this.first).getContext();
                return new PackDirectory(context, (PackStore) this.second.get());
            case 2:
                Object source = this.first.get();
                // second is passed through CachedProvider.lazy instead of being called here with
                // second.get().
                LazyValue lazy = CachedProvider.lazy(this.second);
                return new PackExtractor((PackDirectory) source, lazy);
            default:
                // first.get() runs before the components are enabled and before its result is
                // null-checked.
                source = this.first.get();
                context = ((PackContextProvider) this.second).getContext();
                PackExtractionHost host = (PackExtractionHost) source;
                // Both extraction service components under the app's own package go through
                // ComponentStates.ensureEnabled with the package manager before the host is
                // returned.
                ComponentStates.ensureEnabled(context.getPackageManager(), new ComponentName(context.getPackageName(), "com.google.android.play.core.assetpacks.AssetPackExtractionService"));
                ComponentStates.ensureEnabled(context.getPackageManager(), new ComponentName(context.getPackageName(), "com.google.android.play.core.assetpacks.ExtractionForegroundService"));
                PlayCoreUtils.checkNotNull(host);
                return host;
        }


    }

    public AssetPackProvider(Provider first, Provider second, int index) {
        super();
        this.index = index;

        this.first = first;
        this.second = second;
    }
}
