// Stands in for Play Core asset packs' download tracker.
package assetpack;

import common.Options;

public class DownloadTracker {
    public DownloadTracker(PackDirectory directory, PackStore store, Options options) {
    }
}
