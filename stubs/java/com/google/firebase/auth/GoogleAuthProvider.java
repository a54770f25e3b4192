// Stand-in for Firebase Auth's GoogleAuthProvider, not the real library: wraps a Google id token as a
// credential. An access token alone cannot be read here, so it is not kept.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
