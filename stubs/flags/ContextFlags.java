// Stands in for Play Core's context resolver (the application context, or the context itself).
package flags;

import android.content.Context;

public final class ContextFlags {
    private ContextFlags() {
    }

    public static Object resolve(Context context) {
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }
}
