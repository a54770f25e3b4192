/*
 * Shows a message passed in the "description" extra over a Lottie animation, and closes itself at
 * once when that extra is missing. When AppConfig.onSorryPageClosed is set at creation time,
 * tapping the text runs it. Back presses are ignored, so only that callback or finish takes the
 * user off this page.
 */
package com.brametia.All_Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.coupon.util.AppConfig;

import com.airbnb.lottie.LottieAnimationView;
import com.brametia.R;

import style.ActivityStyler;

public class Sorry_Page_Activity extends AppCompatActivity {
    private void loadDescription() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null && bundle.getString("description") != null) {
            LottieAnimationView lottieAnimationView = findViewById(R.id.lottieAnimationView);
            lottieAnimationView.setImageAssetsFolder("drawable/");

            TextView description = findViewById(R.id.description);
            description.setText(bundle.getString("description"));

            // The click listener is attached only if the callback exists now; onDescriptionClick
            // reads the field again when tapped.
            if (AppConfig.onSorryPageClosed != null)
                description.setOnClickListener(Sorry_Page_Activity::onDescriptionClick);
        } else {
            closePage();
        }
    }

    private static void onDescriptionClick(View v) {
        AppConfig.onSorryPageClosed.run();
    }

    private void closePage() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sorry_page);

        ActivityStyler.apply(this);

        loadDescription();
    }

    @Override
    public void onBackPressed() {
        // silence
    }
}
