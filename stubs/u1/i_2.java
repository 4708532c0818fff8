// Stands in for Firebase Installations' InstallationTokenResult.
package u1;

public final class i_2 {
    public final String token;

    public i_2(String token) {
        this.token = token;
    }

    public String a() {
        return token;
    }
}
