// Stands in for Play Core asset packs' lazily bound service holder.
package assetpack;

import internal.LazyValue;

public class LazyPackService {
    public LazyPackService(LazyValue service) {
    }
}
