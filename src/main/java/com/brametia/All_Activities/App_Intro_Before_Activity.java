/*
 * Shows the localized intro title and message and a continue button that opens App_Intro_Activity.
 * The button is hidden on every resume and handed to AppUtils.runWhenReady. It then fades in, and
 * it gets its click listener only in the callback passed to that animation. AppConfig.uiReady is
 * cleared on create and set on restart.
 */
package com.brametia.All_Activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.daimajia.androidanimations.library.Techniques;
import com.brametia.R;

import style.ActivityStyler;

import app.coupon.util.AnimationUtils;
import app.coupon.util.AppConfig;
import app.coupon.util.AppUtils;
import app.coupon.util.LocaleHelper;

public class App_Intro_Before_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_intro_before);
        AppConfig.uiReady = false;
        ActivityStyler.apply(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        updateIntroTexts();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        AppConfig.uiReady = true;
    }

    /**
     * Back is ignored, so the user stays here until they continue.
     */
    @Override
    public void onBackPressed() {

    }

    private void updateIntroTexts() {
        Resources resources = LocaleHelper.wrapContext(this).getResources();
        ConstraintLayout continueLayout = findViewById(R.id.continueButton);

        ((TextView) findViewById(R.id.appIntroTitle)).setText(resources.getString(R.string.app_intro_title));
        ((TextView) findViewById(R.id.appIntroMessage)).setText(resources.getString(R.string.app_intro_message, resources.getString(R.string.app_name)));
        ((TextView) findViewById(R.id.continueText)).setText(resources.getString(R.string.continue_text));
        ((LottieAnimationView) findViewById(R.id.lottieAnimationView)).setImageAssetsFolder("drawable/");

        // Hidden on every resume so it reappears through the delayed fade each time.
        continueLayout.setVisibility(View.GONE);
        AppUtils.runWhenReady(() -> showContinueButton(continueLayout), 500);
    }

    /**
     * Finishes after starting the intro so back cannot return to this screen.
     */
    private void openIntro(View view) {
        startActivity(new Intent(this, App_Intro_Activity.class));
        finish();
    }

    private void setContinueClickListener(ConstraintLayout continueLayout) {
        continueLayout.setOnClickListener(this::openIntro);
    }

    private void showContinueButton(ConstraintLayout continueLayout) {
        continueLayout.setVisibility(View.VISIBLE);
        AnimationUtils.animate(continueLayout, Techniques.FadeIn, () -> setContinueClickListener(continueLayout), 0);
    }
}
