package appupdate;

import android.content.Context;

/**
 * The update component's store. Its value is fetched and dropped by UpdateServiceProvider.
 */
public final class UpdateStore {

    public UpdateStore(Context context) {
    }
}
