/*
 * Shows a title, a body text and optional back and accept buttons. onCreateView inflates the
 * layout, and bindViews stores its views in static fields. The static show method then fills
 * whichever views were bound last, so show must run only after a view has been created. Binding
 * also calls MainFragment.checkDisclaimer(false).
 */
package app.screens;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brametia.R;

import app.base.BaseFragment;
import app.coupon.util.AppConfig;
import app.coupon.util.LocaleHelper;

public class ContentFragment extends BaseFragment {

    private View rootView;
    private static ImageView backButton;
    private  static TextView titleText, descriptionText, acceptButtonText;
    private static ConstraintLayout acceptButton;
    public static ScrollView scrollView;

    /**
     * Newlines become <br/> before parsing because HTML parsing would collapse them; "a\nb"
     * becomes "a<br/>b" and comes back as "a\nb" with the markup stripped. A null input throws on
     * replace.
     */
    private static String toHtmlText(String htmlText) {
        String replacedText = htmlText.replace("\n", "<br/>");
        return Html.fromHtml(replacedText).toString();
    }

    private void bindViews() {
        backButton = rootView.findViewById(R.id.backBtn);
        titleText = rootView.findViewById(R.id.title);
        descriptionText = rootView.findViewById(R.id.description);
        acceptButton = rootView.findViewById(R.id.acceptButton);
        acceptButtonText = rootView.findViewById(R.id.acceptButtonText);
        scrollView = rootView.findViewById(R.id.scrollView);
        MainFragment.checkDisclaimer(false);
    }

    private static void onBackClick(Activity activity, View view) {
        activity.onBackPressed();
    }

    private static void onAcceptClick(Runnable accept, View view) {
        accept.run();
    }

    /**
     * A null back hides the back button and a null accept hides the accept button. Neither
     * listener is cleared when its button is hidden.
     */
    public static void show(Activity activity, String title, String description, final Runnable back, final Runnable accept) {
        titleText.setText(toHtmlText(title));
        descriptionText.setText(toHtmlText(description));

        // The back action is only stored in AppConfig.pendingBackAction; the button itself calls
        // onBackPressed.
        if (back != null) {
            AppConfig.pendingBackAction = back;
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(view -> onBackClick(activity, view));

        } else {
            // INVISIBLE keeps the button's space in the layout, unlike the GONE used for the
            // accept button.
            backButton.setVisibility(View.INVISIBLE);
        }

        if (accept != null) {
            // The label is read through LocaleHelper's wrapped context, not the activity's own
            // resources.
            Context context = LocaleHelper.wrapContext(activity);
            Resources localeResource = context.getResources();
            acceptButtonText.setText(localeResource.getString(R.string.accept));

            acceptButton.setVisibility(View.VISIBLE);
            acceptButton.setOnClickListener(view -> onAcceptClick(accept, view));

        } else {
            acceptButton.setVisibility(View.GONE);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_content, container, false);
        bindViews();
        return rootView;
    }
}
