// Stand-in for Google sign-in's GoogleSignInApi, not the real library: there is no Google server
// here. The sign-in intent is the device's account picker for Google accounts; the chosen account
// comes back in the result intent (AccountManager.KEY_ACCOUNT_NAME, the email, and optionally
// EXTRA_DISPLAY_NAME). Its id token is an unsigned token in the form of a Google one: base64url of a
// JSON header and of the claims (aud, email, name).
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class GoogleSignInApi {
    public static final String ACCOUNT_TYPE = "com.google";
    public static final String EXTRA_DISPLAY_NAME = "displayName";

    // The options of the last sign-in intent; the picker's result does not carry them back.
    private GoogleSignInOptions requested = GoogleSignInOptions.DEFAULT_SIGN_IN;

    public Intent getSignInIntent(GoogleApiClient client) {
        GoogleSignInOptions options = client.getOptions(Auth.GOOGLE_SIGN_IN_API);
        if (options == null) throw new IllegalStateException("The client was built without " + Auth.GOOGLE_SIGN_IN_API);

        requested = options;
        return AccountManager.newChooseAccountIntent(null, null, new String[]{ACCOUNT_TYPE}, null, null, null, null);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) return null;

        String email = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        String type = data.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE);
        if (email == null || email.isEmpty() || (type != null && !type.equals(ACCOUNT_TYPE)))
            return new GoogleSignInResult(null);

        String name = data.getStringExtra(EXTRA_DISPLAY_NAME);
        if (name == null || name.isEmpty()) name = nameFromEmail(email);

        String idToken = requested.serverClientId == null ? null : idToken(email, name, requested);
        return new GoogleSignInResult(new GoogleSignInAccount(idToken));
    }

    private static String idToken(String email, String name, GoogleSignInOptions options) {
        Map<String, String> header = new LinkedHashMap<>();
        header.put("alg", "none");
        header.put("typ", "JWT");

        Map<String, String> claims = new LinkedHashMap<>();
        claims.put("aud", options.serverClientId);
        if (options.emailRequested) claims.put("email", email);
        claims.put("name", name);

        return encode(new JSONObject(header)) + "." + encode(new JSONObject(claims)) + ".";
    }

    private static String encode(JSONObject json) {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    // "jane.doe@example.com" -> "Jane Doe"
    private static String nameFromEmail(String email) {
        int at = email.indexOf('@');
        String local = at > 0 ? email.substring(0, at) : email;

        StringBuilder name = new StringBuilder();
        for (String part : local.split("[._+-]+")) {
            if (part.isEmpty()) continue;
            if (name.length() > 0) name.append(' ');
            name.append(part.substring(0, 1).toUpperCase(Locale.ROOT)).append(part.substring(1));
        }
        return name.length() > 0 ? name.toString() : email;
    }
}
