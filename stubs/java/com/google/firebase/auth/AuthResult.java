// Stand-in for Firebase Auth's AuthResult, not the real library: a finished sign-in; the signed-in
// user is then FirebaseAuth.getCurrentUser().
package com.google.firebase.auth;

public class AuthResult {
    AuthResult() {
    }
}
