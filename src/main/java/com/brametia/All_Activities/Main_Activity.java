/*
 * Runs the app's main screen once startup has finished. It hosts the main fragment, sets up Play
 * billing for the credit items, and sends each completed purchase to the server, persisting it
 * first so a send that never got an answer is retried on the next start. It also manages the
 * screenshot and notification permissions and routes back presses. The static fields are set by
 * initViews and initBilling and are read by the static methods, so those methods assume initViews
 * has already run on the current activity.
 */
package com.brametia.All_Activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import app.coupon.util.ApiHelper;
import app.coupon.util.AppConfig;
import app.coupon.util.AppUtils;
import app.coupon.util.LocaleHelper;
import app.screens.ContentFragment;
import app.screens.CreditsFragment;
import app.screens.MainFragment;

import app.credits.CreditItem;

import billing.BillingListener;
import billing.BillingManager;
import billing.ProductInfo;
import billing.PurchaseInfo;

import com.brametia.R;

import style.ActivityStyler;

import app.ui.ViewAnimator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the purchase pipeline, the permission helpers and handleBack can be
 * reached from other classes without an instance. They all work on the most recently initialised
 * activity.
 */
public class Main_Activity extends AppCompatActivity {
    private static FragmentManager fragmentManager;

    private static Activity activity;
    /**
     * The non-hidden items of AppConfig.itemsOne, rebuilt by initBilling. It is null until
     * initBilling has run at least once.
     */
    private static ArrayList<CreditItem> items;
    private static Resources resources;

    private static MainFragment mainFragment;
    /**
     * Holds the pending purchase under data, signature, price and valueToSum, plus the
     * isScreenshotPermissionShowed flag.
     */
    private static SharedPreferences preferences;

    private static final String[] screenshotPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Created once by initBilling; onDestroy releases it.
     */
    public static BillingManager billing;

    /**
     * With saveData true, the purchase is written to preferences before the network call. If the
     * app stops before a response arrives, initViews finds the record on the next start and
     * resends it with saveData false.
     */
    private static void sendPurchase(Activity activity, String data, String signature, String price, long valueToSum, boolean saveData) {
        if (saveData) preferences.edit()
                .putString("data", data)
                .putString("signature", signature)
                .putString("price", price)
                .putLong("valueToSum", valueToSum)
                .apply();

        AppUtils.loadUserKey(activity);

        JSONObject jsonObject_ = new JSONObject();
        try {
            jsonObject_.put("user_key", AppConfig.userId);
            jsonObject_.put("data", data);
            jsonObject_.put("signature", signature);
            jsonObject_.put("price", price);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiHelper.postWithLoading(activity, "purchase_credits", jsonObject_,
                new ApiHelper.ResponseCallback() {
                    @Override
                    public void onResponse(String response, JSONArray responseData) {
                        // The pending record is dropped on any server response, success or not.
                        // Only onError keeps it and schedules another attempt.
                        preferences.edit().remove("data").remove("signature").remove("price").apply();

                        if (response.equals("200")) {
                            ViewAnimator.makeSuccessToast(activity, resources.getString(R.string.success), Toast.LENGTH_LONG).show();
                            MainFragment.refreshCredits(activity);
                        } else {
                            ViewAnimator.makeErrorToast(activity, resources.getString(R.string.error_occurred), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError() {
                        // On a transport error the same arguments are sent again after 3000 ms,
                        // with no limit on attempts. With saveData true, the record is rewritten
                        // on each attempt.
                        AppUtils.runOnUiDelayed(() -> submitPurchase(activity, data, signature, price, valueToSum, saveData), 3000L);
                    }
                });
    }

    /**
     * For each product id in the billing map, finds the matching item and sets its title from the
     * product, falling back to the id. For example, {"c10": [p]} with p.getTitle() null gives item
     * c10 the title "c10". The same item object then replaces the first matching non-hidden entry
     * in AppConfig.itemsOne, so both lists hold the updated item.
     */
    private static void applyPurchaseResults(Map<String, List<ProductInfo>> purchases) {
        for (Map.Entry<String, List<ProductInfo>> entry : purchases.entrySet()) {
            List<ProductInfo> itemPurchases = entry.getValue();
            String productId = entry.getKey();

            for (int i = 0; i < items.size(); i++) {
                CreditItem item = items.get(i);
                if (item.getId().equals(productId)) {
                    // Only the first entry of each product is used
                    for (ProductInfo purchase : itemPurchases) {
                        item.setTitle(purchase.getTitle() != null ? purchase.getTitle() : productId);

                        for (int j = 0; j < AppConfig.itemsOne.size(); j++) {
                            CreditItem itemData = AppConfig.itemsOne.get(j);
                            if (!itemData.isHidden() && itemData.getId().equals(item.getId())) {
                                AppConfig.itemsOne.set(j, item);
                                break;
                            }
                        }
                        break;
                    }
                }
            }
        }

        // The adapter refresh is posted to the UI thread. It happens only when at least one
        // product came back and the credits screen has built its adapter.
        if (purchases.size() > 0 && CreditsFragment.adapter != null) {
            activity.runOnUiThread(Main_Activity::refreshContent);
        }
    }

    private static void refreshContent() {
        CreditsFragment.adapter.refresh();
    }

    /**
     * Returns false at the first permission that is not granted. It returns true when no
     * permissions are given.
     */
    private static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions)
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        return true;
    }

    public static void startPurchaseFlow(CreditItem item) {
        billing.purchase(activity, item.getId(), null, null);
    }

    /**
     * From Android 10 on, no runtime check is made. The result is just whether
     * requestScreenshotPermission has ever been called. Below that, it reports whether
     * WRITE_EXTERNAL_STORAGE is granted.
     */
    public static boolean hasScreenshotPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            return preferences.getBoolean("isScreenshotPermissionShowed", false);

        return hasPermissions(activity, screenshotPermissions);
    }

    public static void requestScreenshotPermission(Activity activity) {
        // The flag is stored before the check below. From Android 10 on, that makes
        // hasScreenshotPermission true, so the system dialog is only requested on older versions;
        // its result comes back to onRequestPermissionsResult under code 112.
        preferences.edit().putBoolean("isScreenshotPermissionShowed", true).apply();
        if (!hasScreenshotPermission())
            ActivityCompat.requestPermissions(activity, screenshotPermissions, 112);
    }

    public static void initBilling() {
        // Makes setup happen at most once while billing is non-null.
        if (billing != null) return;

        // activeProducts gets no entries here and is passed as two of the constructor's lists.
        ArrayList<String> activeProducts = new ArrayList<>();
        ArrayList<String> products = new ArrayList<>();
        items = new ArrayList<>();

        for (CreditItem item : AppConfig.itemsOne) {
            if (!item.isHidden()) {
                items.add(item);
                products.add(item.getId());
            }
        }

        billing = new BillingManager(activity, activeProducts, products, activeProducts, AppConfig.deviceId, false);
        billing.setListener(new BillingListener() {
                      @Override
                      public void onPurchaseReceived(PurchaseInfo purchaseInfo) {
                          // silence
                      }

                      @Override
                      public void onProductsLoaded(Map<String, List<ProductInfo>> purchases) {
                          applyPurchaseResults(purchases);
                      }

                      @Override
                      public void onPurchaseCompleted(PurchaseInfo purchaseInfo) {
                          String data = purchaseInfo.getData();
                          String signature = purchaseInfo.getSignature();

                          // The price starts as the product id and is replaced by the matching
                          // item's price only when that price is not blank. An item with price "
                          // " therefore sends its id as the price.
                          String price = purchaseInfo.getProductId();

                          for (CreditItem item : Main_Activity.getItems()) {
                              if (item.getId().equals(purchaseInfo.getProductId()) && !item.getPrice().trim().equals("")) {
                                  price = item.getPrice();
                                  break;
                              }
                          }

                          // The lambda needs an effectively final copy of price. The send runs 500
                          // ms later with valueToSum 0 and saveData true, so the purchase is
                          // persisted before posting.
                          String finalPrice = price;
                          AppUtils.runOnUiDelayed(() -> Main_Activity.submitPurchase(Main_Activity.getActivity(), data, signature, finalPrice, 0L, true), 500L);
                      }
                  }
        );
    }

    /**
     * Back is handled in this order: the main fragment first, then the fragment back stack, then
     * at the root the pending back action. If the fragment consumes the press, nothing else runs.
     */
    public static void handleBack() {
        if (!mainFragment.handleBackPressed()) {
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
            } else {
                if (AppConfig.pendingBackAction != null) {
                    // The action is cleared before it runs, so it fires only once even if running
                    // it triggers another back press.
                    Runnable action = AppConfig.pendingBackAction;
                    AppConfig.pendingBackAction = null;
                    action.run();
                }

                if (ContentFragment.scrollView != null)
                    ContentFragment.scrollView.smoothScrollTo(0, 0);
            }
        }
    }

    /**
     * Runs after the connection check in onCreate. preferences must be assigned before the resend
     * below, because sendPurchase uses it in its callback even with saveData false.
     */
    private void initViews() {
        activity = this;
        resources = LocaleHelper.wrapContext(activity).getResources();

        mainFragment = new MainFragment();
        fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.container, mainFragment).commit();

        findViewById(R.id.container).setOnClickListener(this::onContainerClick);

        preferences = AppUtils.getPreferences(activity);

        String data = preferences.getString("data", "");
        String signature = preferences.getString("signature", "");
        String price = preferences.getString("price", "");
        long valueToSum = preferences.getLong("valueToSum", 0L);

        // The stored purchase is resent only when data, signature and price are all non-empty.
        if (!data.equals("") && !signature.equals("") && !price.equals(""))
            sendPurchase(activity, data, signature, price, valueToSum, false);

        // From Android 13, notifications need a runtime grant. This request uses code 1, which
        // onRequestPermissionsResult does not act on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
                requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
        }
    }

    private void onContainerClick(View v) {
        AppUtils.hideKeyboard(this);
    }

    private void sendStoredToken() {
        AppUtils.sendStoredToken(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ActivityStyler.apply(this);

        // AppConfig.publicKeyPin is filled by the Splash_Activity server call. While it is empty, this
        // activity hands over to the splash screen and closes.
        if (AppConfig.publicKeyPin.equals("")) {
            startActivity(new Intent(this, Splash_Activity.class));
            finish();
        } else {
            AppUtils.verifyConnection(this, this::initViews, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stays set while this activity is resumed; onDestroy sets it back to null.
        AppConfig.currentActivity = this;

        AppUtils.verifyConnection(this, this::sendStoredToken, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (billing != null)
            billing.release();

        AppConfig.currentActivity = null;
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checking the length guards against an empty result array. The flow goes on only when the
        // first permission was granted.
        if (requestCode == 112 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Calls back into the request only once granted, so a refusal is not prompted
                // again.
                requestScreenshotPermission(activity);

                ViewAnimator.makeSuccessToast(activity, resources.getString(R.string.success), Toast.LENGTH_LONG).show();

                MainFragment.showReviewPrompt();
            }
        }
    }

    static Activity getActivity() {
        return activity;
    }

    static ArrayList<CreditItem> getItems() {
        return items;
    }

    /**
     * A static no-argument getResources() would clash with the inherited instance method.
     */
    static Resources getLocalizedResources() {
        return resources;
    }

    static SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * Package-level bridges over the private purchase methods; the billing listener's delayed send
     * calls submitPurchase.
     */
    static void submitPurchase(Activity activity, String data, String signature, String price, long valueToSum, boolean saveData) {
        sendPurchase(activity, data, signature, price, valueToSum, saveData);
    }

    static void handlePurchaseResults(Map<String, List<ProductInfo>> purchases) {
        applyPurchaseResults(purchases);
    }
}
