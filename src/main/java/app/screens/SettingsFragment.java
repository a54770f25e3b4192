/*
 * Builds the settings screen as nine menu rows, each pairing an icon and a localized label with an
 * action. The actions show info and policy dialogs, open links, share an invite, contact by email,
 * toggle the daily notification, switch tabs and delete the account. Deleting goes through a
 * confirmation dialog whose buttons get their click listeners through callbacks passed to
 * AnimationUtils.animate. On success the delete request clears preferences, signs out of Firebase
 * and restarts at the splash activity; on error it retries every three seconds while the fragment
 * is still added.
 */
package app.screens;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.google.firebase.auth.FirebaseAuth;
import com.brametia.All_Activities.Splash_Activity;
import com.brametia.All_Utils.App;
import com.brametia.R;

import app.coupon.util.ApiHelper;
import app.coupon.util.AnimationUtils;
import app.coupon.util.AppConfig;
import app.coupon.util.AppUtils;
import app.coupon.util.LocaleHelper;

import app.menu.MenuAdapter;
import app.menu.MenuItem;

import app.base.BaseFragment;

import app.ui.ViewAnimator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsFragment extends BaseFragment {


    private Activity activity;
    private View rootView;
    private Dialog dialog;
    /**
     * Rebuilt by buildMenuItems each time the view is created, and handed to MenuAdapter in
     * insertion order.
     */
    private ArrayList<MenuItem> menuItems;
    private RecyclerView recyclerView;
    /**
     * Set in initViews and used for every label, toast and dialog string, including the
     * asynchronous delete callback.
     */
    private Resources resources;

    private void setupMenuList() {
        MenuAdapter adapter = new MenuAdapter(activity, menuItems);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }

    private void initViews() {
        activity = requireActivity();
        resources = LocaleHelper.wrapContext(activity).getResources();
        recyclerView = rootView.findViewById(R.id.settingsRecyclerView);
        TextView settingsText = rootView.findViewById(R.id.settingsText);
        settingsText.setText(resources.getString(R.string.settings));
        // buildMenuItems needs resources to be set and ends by calling setupMenuList, which needs
        // recyclerView, so it has to run last.
        buildMenuItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        initViews();
        return rootView;
    }

    private void retryDeleteAccount() {
        // A page that was removed meanwhile stops retrying; its reply could not open the splash.
        if (isAdded()) requestDeleteAccount();
    }

    /**
     * AppUtils.loadUserKey runs before userId is read, so the request carries whatever value it
     * leaves in AppConfig.userId.
     */
    private void requestDeleteAccount() {
        AppUtils.loadUserKey(activity);
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("user_key", AppConfig.userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiHelper.postWithLoading(activity, "delete_account", jsonRequest, new ApiHelper.ResponseCallback() {

            @Override
            public void onResponse(String code, JSONArray response) {
                // Preferences are cleared and Firebase is signed out before Splash_Activity
                // starts, and finishing the activity removes this screen from the back stack.
                AppUtils.getPreferences(activity).edit().clear().apply();
                FirebaseAuth.getInstance().signOut();
                ViewAnimator.makeToast(activity, resources.getString(R.string.has_been_deleted_account),
                        Toast.LENGTH_LONG).show();
                startActivity(new Intent(activity, Splash_Activity.class));
                activity.finish();
            }

            // Failures are retried with no limit: each error schedules another attempt 3000 ms
            // later, and the chain ends only when retryDeleteAccount finds the fragment removed.
            @Override
            public void onError() {
                // Retry the request after a short delay
                AppUtils.runOnUiDelayed(() -> retryDeleteAccount(), 3000L);
            }
        });
    }

    /**
     * Each row takes an icon, a label, a click action and a fourth value, which is null for every
     * row except notifications.
     */
    private void buildMenuItems() {
        menuItems = new ArrayList<>();
        menuItems.add(new MenuItem(
                R.drawable.ic_eye,
                resources.getString(R.string.alert_title),
                () -> showAlertInfo(),
                null
        ));
        menuItems.add(new MenuItem(
                R.drawable.ic_policy,
                resources.getString(R.string.privacy_policy),
                () -> openPrivacyPolicy(),
                null
        ));
        menuItems.add(new MenuItem(
                R.drawable.ic_policy,
                resources.getString(R.string.terms_and_conditions),
                () -> openTermsAndConditions(),
                null
        ));
        menuItems.add(new MenuItem(
                R.drawable.ic_crown_2,
                resources.getString(R.string.buy_credit),
                () -> MainFragment.showVipTab(),
                null
        ));
        menuItems.add(new MenuItem(
                R.drawable.ic_human,
                resources.getString(R.string.recommend_friends),
                () -> shareInvite(),
                null
        ));
        menuItems.add(new MenuItem(
                R.drawable.ic_world,
                resources.getString(R.string.language_settings),
                () -> MainFragment.openLanguageSettings(),
                null
        ));
        menuItems.add(new MenuItem(
                R.drawable.ic_email,
                resources.getString(R.string.contact_us),
                () -> openContactUs(),
                null
        ));
        // The Boolean here is true while the daily notification is not dismissed; it is read once,
        // and toggleNotifications does not rebuild the list.
        menuItems.add(new MenuItem(
                R.drawable.ic_notification,
                resources.getString(R.string.daily_notifications),
                () -> toggleNotifications(),
                !AppUtils.isDailyNotificationDismissed(activity)
        ));
        menuItems.add(new MenuItem(
                R.drawable.ic_remove,
                resources.getString(R.string.delete_account),
                () -> showDeleteAccountDialog(),
                null
        ));
        // The adapter is attached only after all nine rows exist.
        setupMenuList();
    }

    /**
     * The last argument is a callback that returns to the settings tab; MainFragment decides when
     * it runs.
     */
    private void showAlertInfo() {
        MainFragment.showConfirmDialog(
                resources.getString(R.string.alert_title),
                resources.getString(R.string.alert_information),
                null,
                () -> MainFragment.showSettingsTab()
        );
    }

    private void openPrivacyPolicy() {
        // An empty privacyText means the policy opens from privacyUrl. Any other value is itself shown
        // as the dialog text.
        if (AppConfig.privacyText.equals("")) {
            AppUtils.openUrl(activity, AppConfig.privacyUrl);
        } else {
            MainFragment.showConfirmDialog(resources.getString(R.string.privacy_policy),
                    AppConfig.privacyText, null, () -> MainFragment.showSettingsTab());
        }
    }

    private void openTermsAndConditions() {
        // Same rule as the privacy row, keyed on termsText and termsUrl.
        if (AppConfig.termsText.equals("")) {
            AppUtils.openUrl(activity, AppConfig.termsUrl);
        } else {
            MainFragment.showConfirmDialog(resources.getString(R.string.terms_and_conditions),
                    AppConfig.termsText, null, () -> MainFragment.showSettingsTab());
        }
    }

    /**
     * Sends a plain-text ACTION_SEND intent with the invite text, a space and the store URL, and
     * starts it directly without a chooser.
     */
    private void shareInvite() {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_TEXT, resources.getString(R.string.invite_text) +
                " " + AppUtils.getStoreUrl(activity));
        i.setType("text/plain");
        activity.startActivity(i);
    }

    private void openContactUs() {
        AppUtils.shareByEmail(activity, "");
    }

    /**
     * If the notification is dismissed, this turns it back on; otherwise it dismisses it.
     */
    private void toggleNotifications() {
        if (AppUtils.isDailyNotificationDismissed(activity)) {
            App.enableDailyNotification(activity);
        } else {
            App.dismissDailyNotification(activity);
        }
    }

    /**
     * Both buttons slide in with zero delay, and each button's click listener is set in the
     * callback given to AnimationUtils.animate, so taps before that callback runs reach no
     * listener.
     */
    private void setupDialogAnimations(
            ConstraintLayout confirmButton,
            ConstraintLayout cancelButton,
            DialogInterface dialogInterface) {

        AnimationUtils.animate(confirmButton, Techniques.SlideInRight, () -> bindDeleteButton(confirmButton), 0);
        AnimationUtils.animate(cancelButton, Techniques.SlideInLeft, () -> bindBackButton(cancelButton), 0);
    }

    private void bindDeleteButton(ConstraintLayout confirmButton) {
        confirmButton.setOnClickListener(view -> {
            // Cancels the dialog if it is still showing, then sends the request; retries after an
            // error go through retryDeleteAccount, not through this button.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
            requestDeleteAccount();
        });
    }

    private void bindBackButton(ConstraintLayout cancelButton) {
        cancelButton.setOnClickListener(view -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
        });
    }

    private void showDeleteAccountDialog() {
        // Nothing is shown once the activity is finishing; otherwise any dialog still showing is
        // cancelled and replaced, so only one delete dialog is open at a time.
        if (!activity.isFinishing()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_account_delete);
            // Back presses and outside touches cannot close the dialog, so only its two buttons
            // do.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // The window background is transparent, so only the inflated layout is drawn.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            setDialogWidth(dialog.getWindow());
            ConstraintLayout deleteButton = dialog.findViewById(R.id.deleteAccountButton);
            ConstraintLayout backButton = dialog.findViewById(R.id.backButton);
            TextView dialogTitle = dialog.findViewById(R.id.dialogTitle);
            dialogTitle.setText(resources.getString(R.string.are_you_sure));
            TextView dialogMessage = dialog.findViewById(R.id.dialogMessage);
            dialogMessage.setText(resources.getString(R.string.delete_account_message));
            TextView deleteText = dialog.findViewById(R.id.deleteAccountText);
            deleteText.setText(resources.getString(R.string.delete_account));
            TextView backText = dialog.findViewById(R.id.backText);
            backText.setText(resources.getString(R.string.back));
            // The animations start from the show listener, so they begin once the dialog is on
            // screen.
            dialog.setOnShowListener(dialogInterface ->
                    setupDialogAnimations(deleteButton, backButton, dialogInterface));
            dialog.show();
        }
    }

    /**
     * Width is 85% of the display width in pixels and height wraps the content; on a display 1080
     * pixels wide, the dialog is (int)(0.85 × 1080) = 918 pixels wide.
     */
    private void setDialogWidth(Window window) {
        Point size = new Point();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        int width = size.x;
        double widthPercent = 0.85;
        window.setLayout((int) (widthPercent * width), WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }
}
