/*
 * Runs the startup sequence. onCreate starts background downloads of the privacy and terms texts.
 * Each onResume, once the connection is verified, resets the screen and schedules the logo
 * animation; when it ends, the user must accept the privacy policy. showStartScreen then checks
 * the Play Store for an update and, if none, fetches the server pin, domain and URL into AppConfig
 * before running again to show the start button. Main_Activity sends the user back here while
 * AppConfig.publicKeyPin is empty.
 */
package com.brametia.All_Activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import app.coupon.util.ApiHelper;
import app.coupon.util.AppConfig;
import app.coupon.util.AppUtils;
import app.coupon.util.AnimationUtils;
import app.coupon.util.DialogExtensionsKt;
import app.coupon.util.DialogHelper;
import app.coupon.util.LocaleHelper;

import com.daimajia.androidanimations.library.Techniques;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.brametia.R;

import kotlin.Unit;

import org.jsoup.Jsoup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import style.ActivityStyler;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

public class Splash_Activity extends AppCompatActivity {
    private Activity activity;
    private SharedPreferences preferences;
    private Resources resources;

    private ProgressBar progressBar;
    private ConstraintLayout startButton;
    private AlertDialog updateDialog;
    private Dialog privacyDialog;

    /**
     * Once true, later calls to showStartScreen show the update dialog instead of checking again.
     */
    private boolean updateNeeded = false;
    /**
     * Request code for the in-app update flow, matched in onActivityResult.
     */
    private final int updateRequestCode = 1013;

    /**
     * The result is read on a background thread and retried every 3 s from the main thread until
     * it succeeds. While AppConfig.privacyText is still empty, onPolicyClick opens the raw URL
     * instead.
     */
    private void fetchPrivacyPolicy() {
        new Thread(() -> {
            try {
                AppConfig.privacyText = Jsoup.connect(AppConfig.privacyUrl).get().body().text();
            } catch (Exception e) {
                AppUtils.runOnUiDelayed(this::fetchPrivacyPolicy, 3000L);
            }
        }).start();
    }

    /**
     * Same pattern as fetchPrivacyPolicy, for the terms text read by onTermsClick.
     */
    private void fetchTerms() {
        new Thread(() -> {
            try {
                AppConfig.termsText = Jsoup.connect(AppConfig.termsUrl).get().body().text();
            } catch (Exception e) {
                AppUtils.runOnUiDelayed(this::fetchTerms, 3000L);
            }
        }).start();
    }

    /**
     * Sets both update flags, so any later pass through showStartScreen goes back to this dialog
     * rather than fetching the pin.
     */
    private void showUpdateDialog() {
        AppConfig.updateAvailable = true;
        updateNeeded = true;

        Typeface typeface = ResourcesCompat.getFont(activity, R.font.roboto_regular);

        updateDialog = DialogHelper.Companion.showDialog(activity, false);
        DialogExtensionsKt.setBackground(updateDialog, R.drawable.layout_rounded_dark_black);

        DialogExtensionsKt.setTitle(updateDialog, resources.getString(R.string.important), typeface, AppUtils.getColor(activity, R.color.whiteColor));
        DialogExtensionsKt.setBody(updateDialog, resources.getString(R.string.play_store_update_description), typeface, AppUtils.getColor(activity, R.color.grayColor));

        DialogExtensionsKt.setPositiveButton(updateDialog, resources.getString(R.string.update), R.drawable.layout_rounded_white, typeface, AppUtils.getColor(activity, R.color.mainColor), this::onUpdateClick, false);
    }

    // Opens the store page; the callback result is unused
    private Unit onUpdateClick() {
        AppUtils.openUrl(activity, AppUtils.getStoreUrl(activity));
        return null;
    }

    /**
     * Dangling else: the first else belongs to the updateNeeded test, and the braced else runs
     * only when publicKeyPin is already set.
     */
    private void showStartScreen() {
        // The progress bar stays visible while the update check or dialog is pending.
        progressBar.setVisibility(View.VISIBLE);

        if (AppConfig.publicKeyPin.equals(""))
            if (!updateNeeded) checkForUpdate();
            else showUpdateDialog();
        else {
            // The start button's click listener is set right away; the button only becomes visible
            // when animateViews calls showStartButton.
            AnimationUtils.animateViews(progressBar, startButton, this::showStartButton);

            startButton.setOnClickListener(this::onStartClick);
        }
    }

    /**
     * A successful query goes to handleUpdateCheck. A failed one goes to handleUpdateFailure,
     * which carries on as if no update existed.
     */
    private void checkForUpdate() {
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(activity);

        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> handleUpdateCheck(appUpdateManager, appUpdateInfo)).addOnFailureListener(this::handleUpdateFailure);
    }

    private void handleUpdateFailure(Exception e) {
        AppConfig.updateAvailable = false;

        fetchPublicKeyPin(this::showStartScreen);
    }

    /**
     * When an update is available, the immediate flow is tried first and its result comes back to
     * onActivityResult. If the immediate type is not allowed or the intent fails to send, the
     * store dialog is shown instead. Any other availability state fetches the pin and then reruns
     * showStartScreen.
     */
    private void handleUpdateCheck(AppUpdateManager appUpdateManager, AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            AppConfig.updateAvailable = true;
            updateNeeded = true;

            if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                try {
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, activity, AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build(), updateRequestCode);
                    return;
                } catch (IntentSender.SendIntentException ignored) {
                }
            }

            showUpdateDialog();
        } else {
            AppConfig.updateAvailable = false;

            fetchPublicKeyPin(this::showStartScreen);
        }
    }

    /**
     * Posts an empty JSON body. On code 200 it reads pin, domain and url from the first array
     * element, sends the stored token, then runs next. A non-200 code, a parse failure or a
     * transport error retries after 3000 ms with the same next and no limit. Once publicKeyPin is
     * set, showStartScreen takes the branch that shows the start button.
     */
    private void fetchPublicKeyPin(Runnable next) {
        JSONObject jsonObject = new JSONObject();

        ApiHelper.postWithOptionalLoading(activity, "get_http_public_key_pin", jsonObject,
                new ApiHelper.ResponseCallback() {
                    @Override
                    public void onResponse(String code, JSONArray responseData) {
                        if (code.equals("200")) {
                            try {
                                JSONObject jsonObject = responseData.getJSONObject(0);

                                AppConfig.publicKeyPin = jsonObject.getString("pin");
                                AppConfig.serverDomain = jsonObject.getString("domain");
                                AppConfig.serverUrl = jsonObject.getString("url");

                                AppUtils.sendStoredToken(getActivity(Splash_Activity.this));

                                if (next != null)
                                    next.run();
                            } catch (JSONException jsonException) {
                                jsonException.printStackTrace();

                                AppUtils.runOnMainDelayed(() -> fetchPinAndRun(Splash_Activity.this, next), 3000L);
                            }
                        } else {
                            AppUtils.runOnMainDelayed(() -> fetchPinAndRun(Splash_Activity.this, next), 3000L);
                        }
                    }

                    @Override
                    public void onError() {
                        AppUtils.runOnMainDelayed(() -> fetchPinAndRun(Splash_Activity.this, next), 3000L);
                    }
                }, false);
    }

    /**
     * Runs on every resume, so coming back to this screen hides both views again and replays the
     * logo, privacy check and start screen chain.
     */
    private void initViews() {
        activity = this;
        preferences = AppUtils.getPreferences(this);

        progressBar = findViewById(R.id.progressBar);
        startButton = findViewById(R.id.startButton);

        progressBar.setVisibility(View.GONE);
        startButton.setVisibility(View.GONE);

        resources = LocaleHelper.wrapContext(activity).getResources();
        ((TextView) findViewById(R.id.sloganText)).setText(resources.getString(R.string.splash_text));
        ((TextView) findViewById(R.id.startButtonText)).setText(resources.getString(R.string.start));

        // The logo animation, not the data fetches, drives the rest of the sequence through
        // onLogoAnimationEnd.
        AppUtils.runWhenReady(this::animateLogo, 1000L);
    }

    private void showStartButton() {
        startButton.setVisibility(View.VISIBLE);
    }

    /**
     * Goes to the main activity only when Firebase has a signed-in user and the stored user id is
     * non-empty; otherwise it goes to login. finish removes the splash screen from the back stack.
     */
    private void onStartClick(View v) {
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        FirebaseUser currentUser = mAuth.getCurrentUser();

        Intent intent = new Intent();

        AppUtils.loadUserKey(activity);
        Class<?> nextActivity = Login_Activity.class;

        if (currentUser != null && !AppConfig.userId.equals("")) {
            AppConfig.userEmail = currentUser.getEmail();
            nextActivity = AppUtils.getMainActivityClass(activity);
        }

        intent.setClass(this, nextActivity);
        startActivity(intent);
        finish();
    }

    private void onLogoAnimationEnd() {
        checkPrivacyAccepted(this::showStartScreen);
    }

    private void animateLogo() {
        AnimationUtils.animate(findViewById(R.id.logo), Techniques.Flash, this::onLogoAnimationEnd, 1);
    }

    private void fetchLegalTexts() {
        fetchPrivacyPolicy();
        fetchTerms();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Cleared on each creation; onRestart sets it back to true.
        AppConfig.uiReady = false;

        ActivityStyler.apply(this);

        // Relaxes StrictMode for this thread.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        // The legal texts are fetched once per creation, while initViews runs on every resume.
        AppUtils.verifyConnection(this, this::fetchLegalTexts, false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        AppUtils.verifyConnection(this, this::initViews, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here and clearing the reference lets a return from the store page rebuild the
        // dialog. With updateNeeded still true and the pin still empty, the next initViews chain
        // reaches showUpdateDialog again.
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        AppConfig.uiReady = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == updateRequestCode) {
            // Either of these two result codes brings up the store dialog; RESULT_OK is not
            // handled here.
            if (resultCode == RESULT_CANCELED || resultCode == RESULT_FIRST_USER)
                showUpdateDialog();
        }
    }

    /**
     * A stored acceptance skips the dialog and runs next at once. Otherwise a non-cancellable
     * dialog is built; any dialog still showing is cancelled first, so repeated resumes do not
     * stack dialogs. The dialog is skipped while the activity is finishing.
     */
    private void checkPrivacyAccepted(Runnable next) {
        if (preferences.getBoolean("isAcceptedPrivacy", false)) {
            if (next != null) next.run();
        } else {
            if (!activity.isFinishing()) {
                if (privacyDialog != null && privacyDialog.isShowing())
                    privacyDialog.cancel();

                privacyDialog = new Dialog(activity);
                privacyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                privacyDialog.setContentView(R.layout.dialog_policy);
                privacyDialog.setCancelable(false);
                privacyDialog.setCanceledOnTouchOutside(false);
                privacyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                sizePolicyDialog(privacyDialog.getWindow());

                ConstraintLayout privacyPolicyLayout = privacyDialog.findViewById(R.id.privacyPolicyLayout);
                ConstraintLayout termsAndConditionsLayout = privacyDialog.findViewById(R.id.termsAndConditionsLayout);
                ConstraintLayout acceptButton = privacyDialog.findViewById(R.id.policyAccept);

                ((TextView) privacyDialog.findViewById(R.id.dialogMessage)).setText(resources.getString(R.string.policy_text));

                ((TextView) privacyDialog.findViewById(R.id.privacyPolicyText)).setText(resources.getString(R.string.privacy_policy));
                ((TextView) privacyDialog.findViewById(R.id.termsAndConditionsText)).setText(resources.getString(R.string.terms_and_conditions));
                ((TextView) privacyDialog.findViewById(R.id.acceptText)).setText(resources.getString(R.string.accept));

                // Click listeners are bound in the animate callbacks, so taps made before those
                // callbacks run do nothing.
                privacyDialog.setOnShowListener(dialog -> {
                    AnimationUtils.animate(privacyPolicyLayout, Techniques.SlideInRight, () -> bindPrivacyLink(privacyPolicyLayout), 0);
                    AnimationUtils.animate(termsAndConditionsLayout, Techniques.SlideInLeft, () -> bindTermsLink(termsAndConditionsLayout), 0);
                    AnimationUtils.animate(acceptButton, Techniques.SlideInUp, () -> bindAcceptButton(acceptButton, next), 0);
                });

                privacyDialog.show();
            }
        }
    }

    /**
     * The width is 85% of the display width, for example 1080 px giving 918 px. The height wraps
     * the content and the window is centred.
     */
    private void sizePolicyDialog(Window window) {
        Point size = new Point();

        window.getWindowManager().getDefaultDisplay().getSize(size);

        window.setLayout((int) (size.x * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    private void bindPrivacyLink(ConstraintLayout privacyPolicyLayout) {
        privacyPolicyLayout.setOnClickListener(this::onPolicyClick);
    }

    private void bindTermsLink(ConstraintLayout termsAndConditionsLayout) {
        termsAndConditionsLayout.setOnClickListener(this::onTermsClick);
    }

    private void bindAcceptButton(ConstraintLayout acceptButton, Runnable next) {
        acceptButton.setOnClickListener(view -> acceptPrivacy(next, view));
    }

    /**
     * Acceptance is saved before next runs, so later resumes skip the dialog.
     */
    private void acceptPrivacy(Runnable next, View view) {
        preferences.edit().putBoolean("isAcceptedPrivacy", true).apply();

        if (privacyDialog != null && privacyDialog.isShowing())
            privacyDialog.cancel();

        if (next != null) next.run();
    }

    private void onPolicyClick(View v) {
        if (AppConfig.privacyText.equals(""))
            AppUtils.openUrl(activity, AppConfig.privacyUrl);
        else
            AppUtils.openContentPage(activity, resources.getString(R.string.privacy_policy), AppConfig.privacyText);
    }

    private void onTermsClick(View v) {
        if (AppConfig.termsText.equals(""))
            AppUtils.openUrl(activity, AppConfig.termsUrl);
        else
            AppUtils.openContentPage(activity, resources.getString(R.string.terms_and_conditions), AppConfig.termsText);
    }

    /**
     * Static bridges that let the anonymous response callback reach this instance's activity field
     * and rerun fetchPublicKeyPin.
     */
    static Activity getActivity(Splash_Activity splashActivity) {
        return splashActivity.activity;
    }

    static void fetchPinAndRun(Splash_Activity splashActivity, Runnable next) {
        splashActivity.fetchPublicKeyPin(next);
    }

    @Override
    public void onBackPressed() {
        // silence
    }
}
