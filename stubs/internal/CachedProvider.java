// Stands in for Play Core's internal DoubleCheck: a lazy value computed once from a provider.
package internal;

public final class CachedProvider {
    private CachedProvider() {
    }

    public static LazyValue lazy(Provider provider) {
        return new LazyValue() {
            private boolean done;
            private Object value;

            @Override
            public synchronized Object get() {
                if (!done) {
                    value = provider.get();
                    done = true;
                }
                return value;
            }
        };
    }
}
