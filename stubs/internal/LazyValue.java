// Stands in for Play Core's internal Lazy (dagger.Lazy shape).
package internal;

public interface LazyValue {
    Object get();
}
