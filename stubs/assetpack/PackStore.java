// Stands in for Play Core asset packs' storage of pack state.
package assetpack;

import android.content.Context;

public class PackStore {
    public PackStore(Context context) {
    }
}
