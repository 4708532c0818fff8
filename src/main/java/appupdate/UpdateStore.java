package appupdate;

import android.content.Context;

/**
 * Holds the context of the update component.
 */
public final class UpdateStore {
    public final Context context;

    public UpdateStore(Context context) {
        this.context = context;
    }
}
