// Stands in for a Play Core asset-pack internal type (PackBackend).
package assetpack;

public class PackBackend {
}
