// Stands in for Play Core's internal Provider (javax.inject.Provider shape).
package internal;

public interface Provider {
    Object get();
}
