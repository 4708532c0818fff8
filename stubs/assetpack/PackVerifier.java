// Stands in for Play Core asset packs' verifier.
package assetpack;

public class PackVerifier {
    public PackVerifier(PackDirectory directory) {
    }
}
