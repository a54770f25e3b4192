/*
 * Checks the privacy-policy pages. The consent dialog's link on the splash screen and the settings
 * row both show text fetched from the server. A url that yields no text is opened as a plain view
 * intent instead. A content page started without text finishes at once.
 */
package com.brametia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brametia.All_Activities.Content_Activity;
import com.brametia.All_Activities.Main_Activity;
import com.brametia.All_Activities.Splash_Activity;

import app.coupon.util.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ContentPagesTest extends AppTestCase {
    private static final String PRIVACY = "Nothing is sold to third parties.";

    @Test
    public void consentPrivacyLinkShowsTheFetchedText() throws Exception {
        // The intent the splash started; the test builds the content activity from it, as the
        // platform would.
        Intent intent = tapConsentPrivacyLink();
        assertEquals(Content_Activity.class.getName(), intent.getComponent().getClassName());
        Content_Activity page = Robolectric.buildActivity(Content_Activity.class, intent).setup().get();
        assertEquals("Privacy policy", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.description)).getText().toString().contains(PRIVACY));
        page.findViewById(R.id.backBtn).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void settingsPrivacyRowShowsTheFetchedTextAndBackReturns() throws Exception {
        Robolectric.buildActivity(Splash_Activity.class).create();
        Main_Activity main = openMain("content@example.com");
        ViewPager pager = main.findViewById(R.id.viewPager);
        main.findViewById(R.id.layoutSettings).performClick();
        RecyclerView rows = main.findViewById(R.id.settingsRecyclerView);
        // Rows bind asynchronously; tapping row 1 must move the pager to page 5 with the privacy
        // text, and back must return to page 4.
        waitFor("settings rows", () -> rows.findViewHolderForAdapterPosition(1) != null);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(5, pager.getCurrentItem());
        assertTrue(((TextView) main.findViewById(R.id.description)).getText().toString().contains(PRIVACY));

        main.findViewById(R.id.backBtn).performClick();
        assertEquals(4, pager.getCurrentItem());
    }

    @Test
    public void unfetchedPolicyLinkOpensTheSiteUrl() throws Exception {
        // Repointed at a path that yields no text, so the link falls back to opening the url
        // itself.
        AppConfig.privacyUrl = server.baseUrl() + "missing.html";
        Intent intent = tapConsentPrivacyLink();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(AppConfig.privacyUrl, intent.getDataString());
    }

    @Test
    public void contentPageWithoutTextCloses() {
        // No extras: setup runs the full lifecycle and the page must finish itself.
        assertTrue(Robolectric.buildActivity(Content_Activity.class).setup().get().isFinishing());
    }

    private static Intent tapConsentPrivacyLink() throws InterruptedException {
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        waitFor("consent dialog", () -> latestDialog() != null);
        Dialog consent = latestDialog();
        // Tapping before the click listener is bound would start nothing.
        waitFor("privacy link bound", () -> shown(consent.findViewById(R.id.privacyPolicyLayout)));
        consent.findViewById(R.id.privacyPolicyLayout).performClick();
        // Robolectric records the started intent instead of launching it.
        return shadowOf(splash).getNextStartedActivity();
    }
}
