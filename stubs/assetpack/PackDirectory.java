// Stands in for Play Core asset packs' pack directory.
package assetpack;

import android.content.Context;

public class PackDirectory {
    public PackDirectory(Context context, PackStore store) {
    }
}
