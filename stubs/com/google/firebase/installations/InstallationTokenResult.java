// Stands in for Firebase Installations' InstallationTokenResult.
package com.google.firebase.installations;

public final class InstallationTokenResult {
    public final String token;

    public InstallationTokenResult(String token) {
        this.token = token;
    }

    /**
     * Only the token is kept in this stub, whereas Firebase's version also gives expiration and
     * creation timestamps.
     */
    public String getToken() {
        return token;
    }
}
