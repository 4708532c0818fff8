// Stands in for Play Core asset packs' cleaner.
package assetpack;

public class PackCleaner {
    public PackCleaner(PackDirectory directory) {
    }
}
