/*
 * Walks the first-run tour. The continue button on the pre-intro screen starts the intro activity,
 * whose showcase overlays are clicked through one by one. A soccer item then brings one more
 * overlay, and the finish button ends the tour. The test checks the step count, the saved skip
 * flag and that the main screen is started next.
 */
package com.brametia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.brametia.All_Activities.App_Intro_Activity;
import com.brametia.All_Activities.App_Intro_Before_Activity;
import com.brametia.All_Activities.Main_Activity;

import app.coupon.util.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import showcase.ShowcaseView;

public class IntroTourTest extends AppTestCase {

    @Test
    public void tourStepsThenFinishOpensMain() throws Exception {
        App_Intro_Before_Activity before = Robolectric.buildActivity(App_Intro_Before_Activity.class).setup().get();
        waitFor("continue button", () -> shown(before.findViewById(R.id.continueButton)));
        before.findViewById(R.id.continueButton).performClick();
        Intent next = shadowOf(before).getNextStartedActivity();
        assertEquals(App_Intro_Activity.class.getName(), next.getComponent().getClassName());

        App_Intro_Activity intro = Robolectric.buildActivity(App_Intro_Activity.class, next).setup().get();
        int steps = 0;
        // Each click dismisses the current overlay. The loop stops when the top child of the
        // content view is no longer a showcase, and it counts the clicks.
        for (View overlay; (overlay = overlay(intro)) != null; steps++) {
            overlay.performClick();
        }
        // The tour has exactly ten overlays before the soccer step.
        assertEquals(10, steps);

        intro.findViewById(R.id.soccerItemLayout).performClick();
        waitFor("coupon showcase", () -> overlay(intro) != null);
        overlay(intro).performClick();
        waitFor("finish button", () -> shown(intro.findViewById(R.id.finishAppPromotionLayout)));
        intro.findViewById(R.id.finishAppPromotionLayout).performClick();

        // Finishing stores isSkipPromotion as true in the app's preferences.
        assertTrue(AppUtils.getPreferences(intro).getBoolean("isSkipPromotion", false));
        assertEquals(Main_Activity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns the last child of the content view when it is a ShowcaseView, otherwise null. An
     * empty content view makes getChildAt(-1) return null, which also gives null.
     */
    private static View overlay(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View last = content.getChildAt(content.getChildCount() - 1);
        return last instanceof ShowcaseView ? last : null;
    }
}
