/*
 * Provider that builds one of five objects, chosen by index, from one factory provider. The
 * choices are the update manager, a pack cleaner, a pack verifier, the pack config, or a
 * ContextHelper.
 */
package appupdate;

import android.content.Context;

import internal.PlayCoreUtils;
import assetpack.PackCleaner;
import assetpack.PackConfig;
import assetpack.PackContextProvider;
import assetpack.PackDirectory;
import assetpack.PackVerifier;

import internal.Provider;

import support.ContextHelper;

public final class UpdateManagerProvider implements Provider {

    public final Provider factory;
    public final int index;

    @Override
    public final Object get() {
        switch (index) {
            case 0:
                AppUpdateManagerImpl manager = (AppUpdateManagerImpl) factory.get();
                // Index 0 only casts and null-checks what factory produces, so factory must yield
                // an AppUpdateManagerImpl.
                PlayCoreUtils.checkNotNull(manager);
                return manager;
            case 1:
                return new PackCleaner((PackDirectory) factory.get());
            case 2:
                return new PackVerifier((PackDirectory) factory.get());
            case 3:
                // The result can be null, the case that UpdateServiceProvider tests for, and it is
                // returned unchecked.
                return PackConfig.read(((PackContextProvider) factory).getContext());
            default:
                Context context = (Context) factory.get();
                return new ContextHelper(context);
        }
    }

    public UpdateManagerProvider(Provider factory, int index) {
        super();
        this.index = index;
        this.factory = factory;
    }
}
