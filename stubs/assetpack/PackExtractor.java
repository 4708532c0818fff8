// Stands in for Play Core asset packs' extractor.
package assetpack;

import internal.LazyValue;

public class PackExtractor {
    public PackExtractor(PackDirectory directory, LazyValue service) {
    }
}
