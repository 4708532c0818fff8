// Stands in for Firebase Remote Config's FirebaseRemoteConfigFetchThrottledException.
package a2;

public class g_2 extends f_2 {
    public g_2(String message) {
        super(message);
    }
}
