/*
 * Signs the user in with Google, exchanges the Google ID token for a Firebase session, then
 * registers the Firebase email through the backend's login_user call before opening the main
 * activity. onCreate checks the connection and builds the Google client, while onResume checks
 * again and reveals the login button, whose click starts the Google picker. The picker result
 * arrives in onActivityResult and passes through firebaseAuthWithGoogle and onSignInComplete.
 * loginUser retries every 3000 ms until the backend answers 200, then stores the returned user id
 * in AppConfig and in preferences.
 */
package com.brametia.All_Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.brametia.R;

import style.ActivityStyler;

import app.ui.ViewAnimator;

import app.coupon.util.AnimationUtils;
import app.coupon.util.ApiHelper;
import app.coupon.util.AppConfig;
import app.coupon.util.AppUtils;
import app.coupon.util.LocaleHelper;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login_Activity extends AppCompatActivity {
    /**
     * Request code that ties the Google picker result back to onActivityResult.
     */
    private final int signInRequestCode = 9001;
    private ConstraintLayout loginButton;
    private ImageView googleIcon;
    private Resources resources;
    private GoogleApiClient googleApiClient;
    private FirebaseAuth firebaseAuth;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        AppConfig.uiReady = false;
        ActivityStyler.apply(this);

        // Without a public key pin the screen goes back to Splash_Activity instead of signing in.
        if (AppConfig.publicKeyPin.equals("")) {
            startActivity(new Intent(this, Splash_Activity.class));
            finish();
        } else {
            AppUtils.verifyConnection(this, this::initGoogleSignIn, false);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        AppConfig.uiReady = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        AppUtils.verifyConnection(this, this::initViews, true);
    }

    /**
     * Back is ignored on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Posts the email, and on code 200 reads the user id from the data field of the first array
     * element, saves it in AppConfig.userId and under userKey in preferences, then runs
     * onComplete. Any other code, a JSON parse error or a request error schedules the same call
     * again after 3000 ms, with no retry limit.
     */
    private void loginUser(String email, Runnable onComplete) {
        JSONObject data = new JSONObject();
        try {
            data.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiHelper.postWithLoading(activity, "login_user", data, new ApiHelper.ResponseCallback() {
            @Override
            public void onResponse(String code, JSONArray data) {
                try {
                    if (code.equals("200")) {
                        AppConfig.userId = data.getJSONObject(0).getString("data");
                        AppUtils.getPreferences(activity).edit().putString("userKey", AppConfig.userId).apply();

                        if (onComplete != null) onComplete.run();
                    } else {
                        AppUtils.runOnMainDelayed(() -> retryOnFailure(email, onComplete), 3000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppUtils.runOnMainDelayed(() -> retryOnException(email, onComplete), 3000);
                }
            }

            private void retryOnFailure(String email, Runnable onComplete) {
                loginUser(email, onComplete);
            }

            private void retryOnException(String email, Runnable onComplete) {
                loginUser(email, onComplete);
            }

            private void retryOnError(String email, Runnable onComplete) {
                loginUser(email, onComplete);
            }

            @Override
            public void onError() {
                AppUtils.runOnMainDelayed(() -> retryOnError(email, onComplete), 3000);
            }
        });
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount account) {
        // Only the ID token is used; null is passed as the access token.
        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
        firebaseAuth.signInWithCredential(credential).addOnCompleteListener(this, this::onSignInComplete);
    }

    private void showLoginButton() {
        loginButton.setVisibility(View.VISIBLE);
        AnimationUtils.animate(loginButton, Techniques.FadeIn, this::setupListeners, 0);
    }

    /**
     * Runs on every resume after the connection check, rebinding the views and hiding the button
     * until AppUtils.runWhenReady shows it.
     */
    private void initViews() {
        activity = this;

        loginButton = findViewById(R.id.loginButton);
        googleIcon = findViewById(R.id.google_icon);

        loginButton.setVisibility(View.GONE);
        resources = LocaleHelper.wrapContext(this).getResources();

        ((TextView) findViewById(R.id.sloganText)).setText(resources.getString(R.string.login_text));
        AppUtils.runWhenReady(this::showLoginButton, 500);
    }
    /**
     * Greets the user by the first space-separated word of the display name, so a two-word name is
     * greeted by its first word. A null display name throws NullPointerException before the toast.
     */
    private void openMainWithUser(FirebaseUser user) {
        String displayName = user.getDisplayName();
        Objects.requireNonNull(displayName);

        String[] name = displayName.split(" ");
        ViewAnimator.makeToast(activity, resources.getString(R.string.welcome, name[0]), Toast.LENGTH_LONG).show();
        AppConfig.userEmail = user.getEmail();

        startActivity(new Intent(this, AppUtils.getMainActivityClass(activity)));
        finish();
    }

    /**
     * Decides from FirebaseAuth's current user rather than from the task result; when there is no
     * user, the flow restarts at Splash_Activity.
     */
    private void onSignInComplete(Task<AuthResult> task) {
        FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();

        if (firebaseUser != null) loginUser(firebaseUser.getEmail(), () -> openMainWithUser(firebaseUser));
        else {
            startActivity(new Intent(this, Splash_Activity.class));
            finish();
        }
    }

    /**
     * Does nothing until initGoogleSignIn has built the client; uiReady is set once the picker is
     * launched.
     */
    private void startGoogleSignIn() {
        if (googleApiClient != null) {
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
            startActivityForResult(signInIntent, signInRequestCode);
            AppConfig.uiReady = true;
        }
    }

    private void onGoogleIconClick(View view) {
        AnimationUtils.animateClick(googleIcon, this::startGoogleSignIn);
    }

    /**
     * Called from the callback given to AnimationUtils.animate in showLoginButton; the whole
     * button, not only the icon, starts sign-in.
     */
    private void setupListeners() {
        loginButton.setOnClickListener(this::onGoogleIconClick);
    }

    /**
     * Signs out any earlier Firebase session first, so the current user seen in onSignInComplete
     * comes from this sign-in. The client requests an ID token for default_web_client_id plus the
     * email.
     */
    private void initGoogleSignIn() {
        firebaseAuth = FirebaseAuth.getInstance();
        firebaseAuth.signOut();
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        googleApiClient = new GoogleApiClient.Builder(this).addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions).build();
    }

    /**
     * Other request codes, missing data, unsuccessful results and null accounts are ignored, and
     * the login button stays for another try.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == signInRequestCode && data != null) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null && result.isSuccess()) {
                GoogleSignInAccount account = result.getSignInAccount();
                if (account != null)
                    firebaseAuthWithGoogle(account);
            }
        }
    }
}
