// Stands in for a Play Core asset-pack internal type (PackLoader).
package assetpack;

public class PackLoader {
}
