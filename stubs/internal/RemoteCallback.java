// Stands in for Play Core's base class of the callbacks a Play Store service answers through.
package internal;

public class RemoteCallback {
}
