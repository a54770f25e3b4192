// Stand-in for Firebase Auth (com.google.firebase.auth.FirebaseAuth), not the real library: there is
// no Firebase server here. It signs in the Google account whose id token the sign-in stand-in made
// from the device's account picker, and keeps that user in the app's preferences, so getCurrentUser()
// survives a restart until signOut().
package com.google.firebase.auth;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        JSONObject claims;
        try {
            claims = readClaims(credential.idToken);
        } catch (IllegalArgumentException | JSONException e) {
            return Tasks.forException(new IllegalArgumentException("The id token cannot be read", e));
        }

        String email = claims.optString("email");
        if (email.isEmpty())
            return Tasks.forException(new IllegalArgumentException("The id token carries no email"));

        preferences().edit().putString("email", email).putString("name", claims.optString("name", null)).apply();
        return Tasks.forResult(new AuthResult());
    }

    public FirebaseUser getCurrentUser() {
        SharedPreferences preferences = preferences();
        String email = preferences.getString("email", null);
        return email == null ? null : new FirebaseUser(email, preferences.getString("name", null));
    }

    public void signOut() {
        preferences().edit().clear().apply();
    }

    // An id token is header.claims.signature, each part base64url; the claims are JSON.
    private static JSONObject readClaims(String idToken) throws JSONException {
        if (idToken == null) throw new IllegalArgumentException("No id token");

        String[] parts = idToken.split("\\.");
        if (parts.length < 2) throw new IllegalArgumentException("Not an id token");

        byte[] claims = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        return new JSONObject(new String(claims, StandardCharsets.UTF_8));
    }

    // The callers give no Context, so the running application's is used.
    private static SharedPreferences preferences() {
        Application application = ActivityThread.currentApplication();
        if (application == null) throw new IllegalStateException("No application is running");

        return application.getSharedPreferences("firebase_auth", Context.MODE_PRIVATE);
    }
}
