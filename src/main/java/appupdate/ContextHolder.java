package appupdate;

import android.content.Context;

import flags.ContextFlags;
import flags.FlagState;
import flags.ValueSource;

/**
 * get() returns ContextFlags.resolve of the held context, not the context itself.
 */
public final class ContextHolder implements ValueSource {
    public final Context context;

    @Override
    public final Object get() {
        Context context = this.context;
        Object state = FlagState.state;
        return ContextFlags.resolve(context);
    }

    public ContextHolder(Context context) {
        super();
        this.context = context;
    }
}
