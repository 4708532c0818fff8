// Stands in for Play Core asset packs' options holder.
package common;

public class Options {
}
