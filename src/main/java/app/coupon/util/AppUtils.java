/*
 * Static helpers for a coupon app: stored preferences and user key, a coupon purchase flow that
 * ends by opening a match fragment, list screenshots saved as JPEG images, team and country name
 * translation, one shared loading dialog, and system notifications. Shared state lives in static
 * AppConfig fields (preferences, userId, connectionVerified, selected coupon and callbacks) and in
 * the static loadingDialog, so it carries across screens. Purchase runs showCouponFragment, then
 * purchaseCoupon, then on a "200" reply showCouponAfterPurchase, which sets the cash-out flag and
 * calls showCouponFragment again so it takes the display branch. Posted work goes through Handler
 * helpers that check the process lifecycle again before running, so callbacks that fire while the
 * app is in the background are dropped.
 */
package app.coupon.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.betting.Coupon;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.daimajia.androidanimations.library.Techniques;
import com.brametia.All_Activities.App_Intro_Before_Activity;
import com.brametia.All_Activities.Content_Activity;
import com.brametia.All_Activities.Main_Activity;
import com.brametia.All_Activities.Sorry_Page_Activity;
import com.brametia.All_Activities.Splash_Activity;
import com.brametia.R;

import app.screens.CouponListFragment;
import app.screens.HomeFragment;
import app.screens.MainFragment;
import app.screens.MatchFragment;
import app.screens.SoccerFragment;

import app.team.TeamName;

import app.ui.ViewAnimator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

import app.compat.NotificationChannels;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declared abstract and holds only static members, so it is used without creating instances.
 */
public abstract class AppUtils {

    /**
     * Shared by showLoadingDialog and dismissLoadingDialog; null whenever no dialog is held, and
     * isDialogShowing relies on that.
     */
    private static Dialog loadingDialog;

    /**
     * Draws from the full int range, negative values included, and draws again on zero, so the
     * result is never 0.
     */
    private static int generateNotificationId() {
        int code = new Random().nextInt();

        return code == 0 ? generateNotificationId() : code;
    }

    /**
     * Appends the package name to the Play Store details URL; package "a.b" gives
     * "...details?id=a.b".
     */
    public static String getStoreUrl(Activity ctx) {
        return "https://play.google.com/store/apps/details?id=" + ctx.getPackageName();
    }

    /**
     * Labels come from a LocaleHelper-wrapped context, so they follow the app's chosen language.
     * The name is app name, "_", the coupon label, the coupon name, "_", then a timestamp.
     */
    private static String buildScreenshotName(Activity ctx, Coupon data) {
        Context localized = LocaleHelper.wrapContext(ctx);
        Resources res = localized.getResources();

        Calendar cal = Calendar.getInstance();
        // No locale is passed, so digits follow the default locale; the pattern carries no year.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-HH:mm:ss");
        String nowText = sdf.format(cal.getTime());
        String title = res.getString(R.string.app_name) + "_"
                + res.getString(R.string.coupon_name) + data.getName() + "_" + nowText;
        // replaceAll takes a regex, but ":" has no special meaning, so each colon becomes a dot:
        // the time part "HH:mm:ss" turns into "HH.mm.ss".
        return title.replaceAll(":", ".");
    }

    /**
     * The preferences are built once and cached in AppConfig.preferences; later calls ignore ctx.
     * The file is named after the app_name string and is private to the app.
     */
    public static SharedPreferences getPreferences(Context ctx) {
        if (AppConfig.preferences == null) {
            AppConfig.preferences = ctx.getSharedPreferences(getStringById(ctx, R.string.app_name), Context.MODE_PRIVATE);
        }

        return AppConfig.preferences;
    }

    public static String getStringById(Context ctx, int resId) {
        return ctx.getString(resId);
    }

    /**
     * Reads the key only while AppConfig.userId is null; a missing key gives "". logout sets
     * userId to "" rather than null, so after logout this does not read the preferences again.
     */
    public static void loadUserKey(Context ctx) {
        if (AppConfig.userId == null) {
            AppConfig.userId = getPreferences(ctx).getString("userKey", "");
        }
    }

    /**
     * Copies the cache with createBitmap before the cache is turned off, because turning it off
     * releases the cache bitmap and the copy must outlive that. A view with no cache makes
     * createBitmap throw, and shareCouponImage catches it.
     */
    private static Bitmap drawViewToBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        Bitmap result = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        return result;
    }

    /**
     * Returns the trimmed text before the first dash: "Team A - 2" gives "Team A", text with no
     * dash comes back trimmed, and "-x" gives "".
     */
    public static String getBeforeDash(String value) {
        String[] tokens = value.split("-");

        return tokens[0].trim();
    }

    /**
     * True only when the recorded installer is the Play Store package. A null or empty installer,
     * or any throwable from the lookup, gives false.
     */
    public static boolean isInstalledFromPlayStore(Context context) {
        try {
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            if (TextUtils.isEmpty(installer)) {
                return false;
            }
            return installer.equals("com.android.vending");
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Removes the app cache directory itself along with its contents; every exception is
     * swallowed.
     */
    public static void clearCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteRecursive(dir);
        } catch (Exception ignored) {
        }
    }

    /**
     * Depth-first: each directory's children are deleted before the directory itself, and the walk
     * stops at the first failed deletion, leaving the rest in place. Null input or a path that is
     * neither a file nor a directory returns false. A directory whose listing fails throws
     * NullPointerException at requireNonNull, and clearCache catches it.
     */
    private static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            Objects.requireNonNull(children);
            for (String child : children) {
                if (!deleteRecursive(new File(fileOrDirectory, child))) {
                    return false;
                }
            }
            return fileOrDirectory.delete();
        } else if (fileOrDirectory != null && fileOrDirectory.isFile()) {
            return fileOrDirectory.delete();
        }
        return false;
    }

    /**
     * When nothing has focus, a new View that is not attached to any window stands in, so
     * getWindowToken is still called on a real object.
     */
    public static void hideKeyboard(AppCompatActivity ctx) {
        InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = ctx.getCurrentFocus();
        if (v == null) {
            v = new View(ctx);
        }
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }

    /* DAILY NOTIFICATIONS */
    public static boolean isDailyNotificationDismissed(Context ctx) {
        // False until the "isDismissDailyNotification" key has been written.
        return getPreferences(ctx).getBoolean("isDismissDailyNotification", false);
    }

    public static boolean isDialogShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    /**
     * Target of runOnMainDelayed. A callback that arrives while the process is not started is
     * dropped, not queued again.
     */
    private static void runWhenStarted(Runnable runnable) {
        if (!isLifecycleStarted()) {
            return;
        }

        runnable.run();
    }

    /**
     * Target of runOnUiDelayed; same started check, and a failed check also drops the callback.
     */
    private static void runOnMainWhenStarted(Runnable runnable) {
        if (!isLifecycleStarted()) {
            return;
        }

        runnable.run();
    }

    /**
     * Target of the delayed branch of runWhenReady. At this point only the lifecycle is checked
     * again, not AppConfig.uiReady.
     */
    private static void runWhenStartedDelayed(Runnable runnable) {
        if (!isLifecycleStarted()) {
            return;
        }

        runnable.run();
    }

    /**
     * res comes from the caller so the message follows the app's chosen language.
     */
    private static void showErrorToast(Activity activity, Resources res) {
        Toast toast = ViewAnimator.makeErrorToast(activity,
                res.getString(R.string.error_occurred),
                Toast.LENGTH_LONG);

        toast.show();
    }

    /**
     * Runs the purchase callback first, then sets the cash-out flag so the call to
     * showCouponFragment below takes its display branch and does not purchase again. In that
     * branch onSuccess is not used, so onPurchased runs only once here.
     */
    private static void showCouponAfterPurchase(Runnable onPurchased,
                                                Coupon coupon,
                                                Activity activity,
                                                FragmentManager fragmentManager,
                                                Runnable onShown,
                                                Runnable onFailure) {
        if (onPurchased != null) {
            onPurchased.run();
        }

        coupon.setCashOutAvailable(true);

        showCouponFragment(
                activity,
                fragmentManager,
                coupon,
                onShown,
                onPurchased,
                onFailure,
                true
        );
    }

    /**
     * Called from the delayed post in setupRecyclerView.
     */
    private static void setAdapterDeferred(RecyclerView view, RecyclerView.Adapter adapter) {
        view.setAdapter(adapter);
    }

    /**
     * Used on Android 10 and later, where scanMediaFile shows the toast without a scan.
     */
    private static void showSavedToast(Activity activity, Resources res) {
        Toast toast = ViewAnimator.makeSuccessToast(activity,
                res.getString(R.string.saved_prediction),
                Toast.LENGTH_LONG);

        toast.show();
    }

    /**
     * Used below Android 10, once the media scan has finished.
     */
    private static void showSavedToastNow(Activity activity, Resources res) {
        Toast toast = ViewAnimator.makeSuccessToast(activity,
                res.getString(R.string.saved_prediction),
                Toast.LENGTH_LONG);

        toast.show();
    }

    /**
     * The path and uri from the scan are not used; the toast goes through runOnUiDelayed, so it is
     * shown from the main looper whichever thread delivers the scan callback.
     */
    private static void showSavedToastDelayed(Activity activity, Resources res, String filePath, Uri fileUri) {
        runOnUiDelayed(() -> showSavedToastNow(activity, res), 0L);
    }

    /**
     * Returns the input unchanged for Turkish or when no names are loaded. Otherwise there are
     * three passes: replace every lowercased original with its translation as a substring,
     * translate whole space-separated words that equal an original, then uppercase the first
     * letter of each "/" part. Example with the pair (Kartal, Eagle): "KARTAL/ay" becomes
     * "kartal/ay", then "eagle/ay", then "Eagle/ay "; no whole word matches; the parts "Eagle" and
     * "ay" give "Eagle/Ay".
     */
    public static String formatTeamName(String value) {
        if (AppConfig.language.equals("tr") || AppConfig.teamNames.size() == 0) {
            return value;
        }

        // Lowercasing first lets the case-insensitive substring replace below work with plain
        // String.replace.
        String result = value.toLowerCase();

        for (TeamName names : AppConfig.teamNames) {
            result = result.replace(names.getOriginal().toLowerCase(), names.getTranslation().toLowerCase());
        }

        // capitalizeWords leaves a trailing space, so the last token from the split below is the
        // real last word, and the trim further down removes the space.
        result = capitalizeWords(result);

        StringBuilder finalString = new StringBuilder();

        String[] tokens = result.split(" ");

        // translate whole words that match a known name
        for (String word : tokens) {
            boolean isFound = false;

            for (TeamName teamName : AppConfig.teamNames) {
                String checkWord = teamName.getOriginal().toLowerCase();
                String withWord = word.toLowerCase();

                if (checkWord.equals(withWord)) {
                    // The word equals checkWord, so this replace yields the whole translation,
                    // capitalized, plus a trailing space from capitalizeWords; the next append
                    // adds another space.
                    finalString.append(capitalizeWords(withWord.replace(checkWord, teamName.getTranslation().toLowerCase())));
                    finalString.append(" ");

                    isFound = true;
                    break;
                }
            }

            if (!isFound) {
                finalString.append(word);
                finalString.append(" ");
            }
        }

        // Drops the trailing space appended after the last word.
        finalString = new StringBuilder(finalString.toString().trim());

        // capitalizeWords adds another trailing space; it stays inside the last "/" part until the
        // final trim.
        String f = capitalizeWords(finalString.toString().trim());
        String[] newTokens = f.split("/");

        for (String s : newTokens) {
            String newName;

            // Parts of length 0, such as the one between two slashes in "a//b", are kept as they
            // are.
            if (s.length() >= 2) {
                newName = s.substring(0, 1).toUpperCase() + s.substring(1);
            } else if (s.length() == 1) {
                newName = s.toUpperCase();
            } else {
                newName = s;
            }

            // String.replace swaps every occurrence of the part's text in f, not only the part at
            // this position.
            f = f.replace(s, newName);
        }

        return f.trim();
    }

    /**
     * A null sender does nothing. The toast is posted to the main looper with zero delay and shows
     * only if the process is still started. userId is set to "" instead of null so loadUserKey
     * does not bring the removed key back. The splash screen is started before this activity is
     * finished.
     */
    public static void logout(Activity sender) {
        if (sender != null) {
            Context localized = LocaleHelper.wrapContext(sender);
            Resources res = localized.getResources();

            runOnUiDelayed(() -> showErrorToast(sender, res), 0L);

            getPreferences(sender).edit().remove("userKey").apply();
            AppConfig.userId = "";
            sender.startActivity(new Intent(sender, Splash_Activity.class));
            sender.finish();
        }
    }

    /**
     * A finishing activity opens nothing; otherwise title and description go to the content screen
     * as extras.
     */
    public static void openContentPage(Activity activity, String title, String description) {
        if (!activity.isFinishing()) {
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("description", description);

            Intent intent = new Intent(activity, Content_Activity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * A coupon still waiting and without cash-out must be bought first; onConfirm comes back here
     * through showCouponAfterPurchase with the flag set. Coupons that are already open, or not in
     * WAIT status, are shown at once.
     */
    public static void showCouponFragment(Activity activity,
                                          FragmentManager fragmentManager,
                                          Coupon coupon,
                                          Runnable onShown,
                                          Runnable onSuccess,
                                          Runnable onFailure,
                                          boolean isTakeScreenshot) {
        if (!coupon.isCashOutAvailable() && (coupon.getStatus() == Coupon.CouponStatus.WAIT)) {

            Runnable onConfirm = () -> showCouponAfterPurchase(
                    onSuccess,
                    coupon,
                    activity,
                    fragmentManager,
                    onShown,
                    onFailure
            );

            purchaseCoupon(activity, coupon, onConfirm, onFailure);
        } else {

            // The callback and coupon go in static AppConfig fields rather than the bundle; only
            // the screenshot flag travels as a fragment argument.
            AppConfig.onCouponShown = onShown;
            AppConfig.selectedCoupon = coupon;

            Bundle bundle = new Bundle();
            bundle.putBoolean("isTakeScreenshot", isTakeScreenshot);

            Fragment newFragment = new MatchFragment();
            newFragment.setArguments(bundle);

            replaceFragment(fragmentManager, newFragment, "match");
        }
    }

    /**
     * Despite its name this uses add, so the previous fragment stays under the new one in
     * R.id.container. The back stack entry carries the tag, so Back pops the new fragment.
     */
    public static void replaceFragment(FragmentManager fragmentManager, Fragment newFragment, String tag) {
        fragmentManager
                .beginTransaction()
                .add(R.id.container, newFragment)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * onClose is kept in a static AppConfig field for the sorry screen; the calling activity is
     * finished right after the new one starts.
     */
    public static void openSorryPage(Activity activity, String description, Runnable onClose) {
        AppConfig.onSorryPageClosed = onClose;

        Intent intent = new Intent(activity, Sorry_Page_Activity.class);
        intent.putExtra("description", description);

        activity.startActivity(intent);
        activity.finish();
    }

    public static void openUrl(Activity activity, String url) {
        // An empty URL opens nothing.
        if (url.length() > 0) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url)));
        }
    }

    /**
     * Checks credit against AppConfig.counterOne first: with 5 credits a price of 5 sends the
     * request, while a price of 6 runs onFailure with no network call. The reply status is a
     * string: "200" runs onSuccess and then refreshes credits; "203" refreshes credits and then
     * runs onFailure; any other status shows an error toast and reloads config, with neither
     * callback run.
     */
    private static void purchaseCoupon(Activity activity, Coupon coupon, Runnable onSuccess, Runnable onFailure) {
        if (AppConfig.counterOne >= coupon.getPrice()) {
            loadUserKey(activity);

            JSONObject jsonData = new JSONObject();

            try {
                jsonData.put("user_key", AppConfig.userId);
                // Sent as the strings "true" or "false", not as a JSON boolean.
                jsonData.put("is_soccer", coupon.isSoccer() ? "true" : "false");
                jsonData.put("coupon_id", coupon.getId());
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            ApiHelper.postWithLoading(activity, "purchase_coupon", jsonData, new ApiHelper.ResponseCallback() {
                @Override
                public void onResponse(String status, JSONArray result) {
                    if (status.equals("200")) {
                        if (onSuccess != null) {
                            onSuccess.run();
                        }

                        MainFragment.refreshCredits(activity);
                    } else if (status.equals("203")) {
                        MainFragment.refreshCredits(activity);

                        if (onFailure != null) {
                            onFailure.run();
                        }
                    } else {
                        Context localized = LocaleHelper.wrapContext(activity);
                        Resources res = localized.getResources();

                        Toast toast = ViewAnimator.makeErrorToast(activity,
                                res.getString(R.string.error_occurred),
                                Toast.LENGTH_LONG);
                        toast.show();

                        MainFragment.loadConfig(false);
                    }
                }

                @Override
                public void onError() {
                    // Each network error schedules one more attempt 3 seconds later; it is dropped
                    // if the app is not started at that moment, and in that case neither callback
                    // runs.
                    runOnMainDelayed(() -> retryPurchase(activity, coupon, onSuccess, onFailure), 3000L);
                }
            });
        } else {
            if (onFailure != null) {
                onFailure.run();
            }
        }
    }

    /**
     * Goes back through purchaseCoupon, so every retry checks the credit and loads the user key
     * again.
     */
    static void retryPurchase(Activity activity, Coupon coupon, Runnable onSuccess, Runnable onFailure) {
        purchaseCoupon(activity, coupon, onSuccess, onFailure);
    }

    /**
     * Fixed size, a 20-view cache and the drawing cache are set first; the adapter is attached 100
     * ms later through the view's own queue, so it runs on the UI thread.
     */
    public static void setupRecyclerView(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        recyclerView.postDelayed(() -> setAdapterDeferred(recyclerView, adapter), 100L);
    }

    /**
     * Passes only when neither a VPN nor a proxy is detected. The result is stored in
     * AppConfig.connectionVerified, which updateToken checks. On failure onVerified is not run,
     * and the optional sorry page finishes the current activity.
     */
    public static void verifyConnection(Activity activity, Runnable onVerified, boolean showSorryPage) {
        if (!NetworkUtils.isVpnActive(activity) && !NetworkUtils.isProxyEnabled()) {
            AppConfig.connectionVerified = true;

            if (onVerified != null) {
                onVerified.run();
            }
        } else {
            AppConfig.connectionVerified = false;

            if (showSorryPage) {
                Context localized = LocaleHelper.wrapContext(activity);
                openSorryPage(activity, localized.getResources().getString(R.string.not_connection_verified), null);
            }
        }
    }

    /**
     * Returns early if a dialog is already showing. The dismiss call then clears any stale
     * reference, such as a dialog that was built but is no longer showing, before the lifecycle
     * and activity checks. The new dialog cannot be cancelled by Back or by touching outside, so
     * only dismissLoadingDialog removes it.
     */
    public static void showLoadingDialog(Activity ctx) {
        if (isDialogShowing()) {
            return;
        }

        dismissLoadingDialog();

        if (!isLifecycleStarted() || ctx.isFinishing() || ctx.isDestroyed()) {
            return;
        }

        loadingDialog = new Dialog(ctx);
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loadingDialog.setContentView(R.layout.dialog_loading);

        // Paired with setLoading(false) in dismissLoadingDialog.
        AnimationUtils.setLoading(true);

        AnimationUtils.play(loadingDialog.findViewById(R.id.imageView), Techniques.Flash);

        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Captures every list row plus the header and footer, stacks them and saves one JPEG named by
     * buildScreenshotName. Any throwable, out-of-memory included, is only printed, and no toast is
     * shown in that case.
     */
    public static void shareCouponImage(final Activity activity, final RecyclerView recyclerView, final View header, final View footer, Coupon coupon) {
        try {
            Bitmap bitmap = captureRecyclerView(recyclerView);
            Bitmap headerBitmap = drawViewToBitmap(header);
            Bitmap footerBitmap = drawViewToBitmap(footer);

            // Combine the RecyclerView, header, and footer bitmaps
            bitmap = combineBitmaps(activity, bitmap, headerBitmap, footerBitmap);

            saveBitmap(activity, bitmap, buildScreenshotName(activity, coupon));
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Width comes from the list bitmap, so a wider header or footer is clipped. Example: header
     * 100, list 900, footer 80 gives 1100 rows; the footer starts at row 1000 and rows 1080 to
     * 1099 keep the mainColor background.
     */
    private static Bitmap combineBitmaps(Activity activity, Bitmap recyclerViewBitmap, Bitmap headerBitmap, Bitmap footerBitmap) {
        // Calculate the dimensions of the combined bitmap
        int width = recyclerViewBitmap.getWidth();
        int height = recyclerViewBitmap.getHeight() + headerBitmap.getHeight() + footerBitmap.getHeight() + 20;

        // Create a new bitmap to hold the combined image
        Bitmap combinedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combinedBitmap);

        // Fills the whole bitmap first, so transparent pixels in the parts and the 20 extra rows
        // show the main color.
        canvas.drawColor(getColor(activity, R.color.mainColor));

        // Draw the header at the top
        canvas.drawBitmap(headerBitmap, 0, 0, null);

        // Draw the RecyclerView bitmap
        canvas.drawBitmap(recyclerViewBitmap, 0, headerBitmap.getHeight(), null);

        // Draw the footer at the bottom
        canvas.drawBitmap(footerBitmap, 0, headerBitmap.getHeight() + recyclerViewBitmap.getHeight(), null);

        return combinedBitmap;
    }

    /**
     * Once "isSkipPromotion" is true the intro screen is skipped and the main activity class is
     * returned.
     */
    public static Class getMainActivityClass(Activity activity) {
        return getPreferences(activity).getBoolean("isSkipPromotion", false) ? Main_Activity.class : App_Intro_Before_Activity.class;
    }

    public static LottieAnimationView createNoDataView(Context context) {
        LottieAnimationView animationView = new LottieAnimationView(context);

        // Set the layout parameters
        int size = (int) (context.getResources().getDisplayMetrics().density * 200); // Convert dp to pixels
        // The cast truncates: at a density of 2.75 the view is 550 by 550 pixels.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(size, size);
        animationView.setLayoutParams(layoutParams);

        // Set the animation resource and other properties
        animationView.setImageAssetsFolder("drawable/");
        animationView.setAnimation(R.raw.no_data_animation);
        // The animation loops without end and starts right away, before the view is attached.
        animationView.setRepeatCount(LottieDrawable.INFINITE);
        animationView.playAnimation();

        return animationView;
    }

    /**
     * Android 10 and later inserts a row into MediaStore under Pictures and writes through its
     * stream; older versions write the file straight into the public Pictures folder. If the
     * stream cannot be opened it stays null and nothing is written. JPEG quality 100 is the
     * highest setting.
     */
    private static void saveBitmap(Activity activity, Bitmap bitmap, String fileName) {
        // Only the branch for versions below Android 10 writes to this path; later versions still
        // pass it to scanMediaFile.
        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();

        OutputStream outputStream = null;

        // For devices running Android 10 (Q) or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = activity.getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName + ".jpg");
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);

            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            try {
                if (imageUri != null) {
                    outputStream = resolver.openOutputStream(imageUri);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // For devices below Android 10 (Q)
            File image = new File(filePath, fileName + ".jpg");

            try {
                outputStream = new FileOutputStream(image);
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }

        // Compress the bitmap and save it to the output stream
        if (outputStream != null) {
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
                // Notify the media scanner for devices below Android 10
                scanMediaFile(activity, filePath + "/" + fileName + ".jpg");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The subject is URL-encoded; the support address is added after "to=" as given. The chooser
     * title follows the app's chosen language.
     */
    public static void shareByEmail(Activity activity, String shareTitle) {
        Context localized = LocaleHelper.wrapContext(activity);
        Resources res = localized.getResources();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("mailto:?subject=" + Uri.encode(shareTitle) + "&to=" + AppConfig.supportEmail));

        activity.startActivity(Intent.createChooser(intent, res.getString(R.string.email_select_provider)));
    }

    /**
     * new Handler() binds to the calling thread's looper, so callers must run on a thread that has
     * one. The lifecycle check happens when the post runs, not when it is scheduled.
     */
    public static void runOnMainDelayed(Runnable runnable, long delayMillis) {
        new Handler().postDelayed(() -> runWhenStarted(runnable), delayMillis);
    }

    /**
     * Android 10 and later needs no scan, because the MediaStore insert already registered the
     * image.
     */
    private static void scanMediaFile(Activity activity, String filePath) {
        Context localized = LocaleHelper.wrapContext(activity);
        Resources res = localized.getResources();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            runOnUiDelayed(() -> showSavedToast(activity, res), 0L);
        } else {
            MediaScannerConnection.scanFile(activity, new String[]{filePath}, null,
                    (path, uri) -> showSavedToastDelayed(activity, res, path, uri));
        }
    }

    /**
     * Always posts to the main looper, so it can be called from any thread.
     */
    public static void runOnUiDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> runOnMainWhenStarted(runnable), delayMillis);
    }

    /**
     * Builds a fresh ViewHolder for every adapter item, not only the visible ones, measures it at
     * the list width with unbounded height, and stacks the rows. Returns null when there is no
     * adapter.
     */
    public static Bitmap captureRecyclerView(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        Bitmap bitmap = null;

        if (adapter != null) {
            int size = adapter.getItemCount();
            int height = 0;
            Paint paint = new Paint();

            // Initialize LruCache with a maximum size
            int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            // LruCache counts entries by default, because sizeOf returns 1, so this is an entry
            // limit: a 256 MB heap gives 262144 / 8 = 32768 entries.
            int cacheSize = maxMemory / 8;
            LruCache<String, Bitmap> bitmapCache = new LruCache<>(cacheSize);
            Bitmap drawingCache;

            for (int i = 0; i < size; i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);

                holder.itemView.measure(
                        View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                );
                holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());

                holder.itemView.setDrawingCacheEnabled(true);
                holder.itemView.buildDrawingCache();
                drawingCache = holder.itemView.getDrawingCache();
                if (drawingCache != null) {
                    bitmapCache.put(String.valueOf(i), drawingCache);
                }

                // Height counts every item, including those whose cache was null.
                height += holder.itemView.getMeasuredHeight();
            }

            // With zero items the height is 0 and createBitmap throws; shareCouponImage catches
            // it.
            bitmap = Bitmap.createBitmap(recyclerView.getMeasuredWidth(), height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            int iHeight = 0;
            for (int i = 0; i < size; i++) {
                Bitmap drawingCacheBitmap = bitmapCache.get(String.valueOf(i));
                // Missing entries are skipped, so later rows move up.
                if (drawingCacheBitmap == null) continue;
                canvas.drawBitmap(drawingCacheBitmap, 0f, iHeight, paint);
                iHeight += drawingCacheBitmap.getHeight();
                // Recycled right after drawing, since these cache bitmaps are not used again.
                drawingCacheBitmap.recycle();
            }
        }

        return bitmap;
    }

    /**
     * Runs at once when AppConfig.uiReady is set and the process is started. Otherwise it gets one
     * delayed attempt that checks only the lifecycle, and it is dropped if that check fails.
     */
    public static void runWhenReady(Runnable runnable, long delayMillis) {
        if (AppConfig.uiReady && isLifecycleStarted()) {
            runnable.run();
        } else {
            new Handler().postDelayed(() -> runWhenStartedDelayed(runnable), delayMillis);
        }
    }

    /**
     * Pads a single decimal digit: "3.5" gives "3.50", while "3" and "3.25" stay unchanged.
     */
    public static String padDecimal(String numberText) {
        String[] parts = numberText.split("\\.");
        if (parts.length > 1 && parts[1].length() == 1) {
            return numberText + "0";
        }

        return numberText;
    }

    public static void sendStoredToken(Activity activity) {
        String token = getPreferences(activity).getString("token", "");

        // An empty stored token means nothing is waiting to be sent.
        if (!token.equals("")) {
            updateToken(activity, token);
        }
    }

    /**
     * Sends nothing until verifyConnection has passed or while no user key is stored; in that case
     * the stored token is kept for a later sendStoredToken. Any reply, whatever its status,
     * removes the stored "token" key, and a network error tries again after 3 seconds through
     * runOnMainDelayed.
     */
    public static void updateToken(Activity activity, String token) {
        if (!AppConfig.connectionVerified) {
            return;
        }

        SharedPreferences preferences = getPreferences(activity);

        loadUserKey(activity);

        if (!AppConfig.userId.equals("")) {
            JSONObject jsonData = new JSONObject();

            try {
                jsonData.put("user_key", AppConfig.userId);
                jsonData.put("token", token);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            ApiHelper.postSilently(activity, "update_token", jsonData, new ApiHelper.ResponseCallback() {
                @Override
                public void onResponse(String status, JSONArray resultArray) {
                    preferences.edit().remove("token").apply();
                }

                @Override
                public void onError() {
                    runOnMainDelayed(() -> updateToken(activity, token), 3000L);
                }
            });
        }
    }

    /**
     * itemIndex is not used; the whole list rebinds.
     */
    public static void refreshItem(RecyclerView.Adapter adapter, int itemIndex) {
        adapter.notifyDataSetChanged();
    }

    /**
     * The dialog's own context wraps the one it was built with. One getBaseContext() reaches the
     * activity so its state can be checked before dismissing. It is dismissed in the background
     * too, since the reference is cleared below and nothing could dismiss it later.
     */
    public static void dismissLoadingDialog() {
        if (isDialogShowing()) {
            // isDialogShowing has just confirmed the field is not null, so requireNonNull passes.
            Context context = ((ContextWrapper) Objects.requireNonNull(loadingDialog).getContext()).getBaseContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    loadingDialog.dismiss();
                }
            } else {
                loadingDialog.dismiss();
            }
        }

        // Runs even when dismiss was skipped for a finishing activity, so the reference and loading
        // flag are always cleared and the next show builds a fresh dialog.
        AnimationUtils.setLoading(false);
        loadingDialog = null;
    }

    /**
     * In each of the three static lists, the first non-placeholder entry with the same id is
     * replaced by the given object, which is marked cash-out available first. Only the first match
     * in each list is replaced, and if nothing matches the coupon is not changed.
     */
    public static void updateCouponInLists(Coupon coupon) {
        for (int i = 0; i < HomeFragment.coupons.size(); i++) {
            Coupon c = HomeFragment.coupons.get(i);

            if (!c.isPlaceholder() && c.getId().equals(coupon.getId())) {
                coupon.setCashOutAvailable(true);
                HomeFragment.coupons.set(i, coupon);

                refreshItem(HomeFragment.couponAdapter, i);
                break;
            }
        }

        for (int i = 0; i < SoccerFragment.coupons.size(); i++) {
            Coupon c = SoccerFragment.coupons.get(i);

            if (!c.isPlaceholder() && c.getId().equals(coupon.getId())) {
                coupon.setCashOutAvailable(true);
                SoccerFragment.coupons.set(i, coupon);

                refreshItem(SoccerFragment.couponAdapter, i);
                break;
            }
        }

        for (int i = 0; i < CouponListFragment.items.size(); i++) {
            Coupon c = CouponListFragment.items.get(i);

            if (!c.isPlaceholder() && c.getId().equals(coupon.getId())) {
                coupon.setCashOutAvailable(true);
                CouponListFragment.items.set(i, coupon);

                refreshItem(CouponListFragment.adapter, i);
                break;
            }
        }
    }

    /**
     * ProcessLifecycleOwner tracks the app as a whole, so this is true while any of its activities
     * is at least started.
     */
    public static boolean isLifecycleStarted() {
        // drop callbacks while the UI lifecycle is not ready
        return ProcessLifecycleOwner
                .get()
                .getLifecycle()
                .getCurrentState()
                .isAtLeast(Lifecycle.State.STARTED);
    }

    /**
     * Uppercases the first character of each space-separated word, keeps the rest unchanged and
     * adds a space after every word. Empty words from double spaces stay empty: "a  b" gives "A  B
     * ".
     */
    private static String capitalizeWords(String value) {
        String[] words = value.split(" ");
        StringBuilder capitalized = new StringBuilder();

        for (String word : words) {
            String newWord;

            if (word.length() >= 2) {
                newWord = word.substring(0, 1).toUpperCase() + word.substring(1);
            } else if (word.length() == 1) {
                newWord = word.toUpperCase();
            } else {
                newWord = word;
            }

            capitalized.append(newWord).append(" ");
        }

        return capitalized.toString();
    }

    /**
     * Returns the input for Turkish. Otherwise each space-separated word is compared, ignoring
     * case, with countries_tr, and the countries_en entry at the same index is used, so the two
     * arrays must line up. Example: if countries_tr[3] matches the word, countries_en[3] replaces
     * it. Names made of several words never match, because the text is split on spaces first.
     */
    public static String translateCountries(Context ctx, String value) {
        if (AppConfig.language.equals("tr")) {
            return value;
        }

        Resources res = ctx.getResources();

        String[] tr = res.getStringArray(R.array.countries_tr);
        String[] en = res.getStringArray(R.array.countries_en);

        StringBuilder finalString = new StringBuilder();
        String[] tokens = value.split(" ");

        for (String s : tokens) {
            String w = s.toLowerCase();
            boolean isFound = false;

            // There is no break, so a word that matches several entries appends each translation.
            for (int i = 0; i < tr.length; i++) {
                if (tr[i].toLowerCase().equals(w)) {
                    finalString.append(en[i]).append(" ");
                    isFound = true;
                }
            }

            if (!isFound) {
                finalString.append(s).append(" ");
            }
        }

        return finalString.toString().trim();
    }

    /**
     * Follows the JVM default locale, lowercased, for example "en".
     */
    public static String getLanguageCode() {
        return Locale.getDefault().getLanguage().toLowerCase();
    }

    /**
     * Reads the system configuration, not the app's chosen language; on Android 7 and later this
     * is the first locale in the list.
     */
    public static Locale getCurrentLocale() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            return Resources.getSystem().getConfiguration().locale;
        }
    }

    /**
     * An id of -1 gives a new random id, so every such call adds a separate notification. Any
     * other id cancels the existing one first, then posts again under the same id.
     */
    public static void showNotification(Context context, String title, String body, int notificationId) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        int id = notificationId == -1 ? generateNotificationId() : notificationId;

        if (notificationId != -1) {
            notificationManager.cancel(notificationId);
        }

        // One fixed channel id; on Android 8 and later the channel is created on every call, and
        // creating an existing channel only updates its name.
        String channelId = "channel-01";
        // Only matters on O and later, where the HIGH value set below is used.
        int importance = NotificationManager.IMPORTANCE_NONE;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            importance = NotificationManager.IMPORTANCE_HIGH;
        }

        Intent resultIntent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = NotificationChannels.create(
                    channelId, context.getString(R.string.app_name), importance);

            notificationManager.createNotificationChannel(mChannel);
        }

        // Tapping opens the splash screen in a new task, with the old task cleared.
        resultIntent = new Intent(context, Splash_Activity.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        int flags = PendingIntent.FLAG_UPDATE_CURRENT;

        // On Android 12 and later the flag is replaced, not combined, so FLAG_UPDATE_CURRENT no
        // longer applies there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = PendingIntent.FLAG_MUTABLE;
        }

        // Request code 0 and the same intent mean all notifications share one PendingIntent.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, flags);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(body)
                .setLights(Color.YELLOW, 3000, 3000)
                .setAutoCancel(true)
                .setColor(getColor(context, R.color.yellowColor))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body));

        // The tap action is attached only while the process is not started, so a notification
        // posted while the app is in the foreground opens nothing when tapped.
        if (!isLifecycleStarted()) {
            mBuilder.setContentIntent(resultPendingIntent);
        }

        notificationManager.notify(id, mBuilder.build());
    }
}
