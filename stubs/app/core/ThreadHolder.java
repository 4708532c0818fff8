// Stands in for the library's thread holder that MainThreadGuard creates (only its constructor is used).
package app.core;

public final class ThreadHolder {
}
