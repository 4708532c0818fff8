package app.configfetch;

import android.content.Context;

import java.util.HashMap;

/**
 * Holds the context and cache file name, both fixed at construction, that a fetch callable is
 * built from.
 */
public final class FetchConfigContext {
    public static final HashMap instances = new HashMap<>();
    public final Context context;
    public final String fileName;

    public FetchConfigContext(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }
}
