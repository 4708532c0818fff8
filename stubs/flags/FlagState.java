// Stands in for Play Core's internal process-wide flag holder.
package flags;

public final class FlagState {
    public static Object state;

    private FlagState() {
    }
}
