// Stands in for Play Core's internal value source (a provider of one value).
package flags;

public interface ValueSource {
    Object get();
}
