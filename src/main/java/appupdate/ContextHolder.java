/*
 * ValueSource that keeps a Context and, on get(), returns what ContextFlags.resolve derives from
 * it.
 */
package appupdate;

import android.content.Context;

import flags.ContextFlags;
import flags.ValueSource;

public final class ContextHolder implements ValueSource {
    public final Context context;

    @Override
    public final Object get() {
        return ContextFlags.resolve(this.context);
    }

    public ContextHolder(Context context) {
        super();
        this.context = context;
    }
}
