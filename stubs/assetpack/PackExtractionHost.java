// Stands in for a Play Core asset-pack internal type (PackExtractionHost).
package assetpack;

public class PackExtractionHost {
}
