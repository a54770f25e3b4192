// Stand-in for Google sign-in's GoogleSignInAccount, not the real library: the chosen account, as
// the id token made for it (null when no id token was asked for).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
