/*
 * Provider that hands out the Context stored in a ContextHolder and null-checks it on each access.
 */
package appupdate;

import android.content.Context;

import internal.PlayCoreUtils;

import internal.Provider;

public final class ContextProvider implements Provider {

    public final ContextHolder holder;

    @Override
    public final Object get() {
        // Reads holder.context directly, so the ContextFlags.resolve step of ContextHolder.get()
        // is not applied here.
        Context context = holder.context;
        PlayCoreUtils.checkNotNull(context);
        return context;
    }

    public final Context getContext() {
        Context context = holder.context;
        PlayCoreUtils.checkNotNull(context);
        return context;
    }

    public ContextProvider(ContextHolder holder) {
        super();
        this.holder = holder;
    }
}
