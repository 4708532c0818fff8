// Stands in for Firebase Remote Config's FirebaseRemoteConfigException.
package a2;

public class f_2 extends Exception {
    public f_2(String message) {
        super(message);
    }

    public f_2(String message, Throwable cause) {
        super(message, cause);
    }
}
