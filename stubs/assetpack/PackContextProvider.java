// Stands in for Play Core asset packs' context provider.
package assetpack;

import android.content.Context;

public interface PackContextProvider {
    Context getContext();
}
