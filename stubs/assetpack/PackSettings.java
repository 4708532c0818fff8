// Stands in for Play Core asset packs' settings.
package assetpack;

import android.content.Context;

public class PackSettings {
    public PackSettings(Context context) {
    }
}
