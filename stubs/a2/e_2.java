// Stands in for Firebase Remote Config's FirebaseRemoteConfigClientException.
package a2;

public class e_2 extends f_2 {
    public e_2(String message, Throwable cause) {
        super(message, cause);
    }
}
