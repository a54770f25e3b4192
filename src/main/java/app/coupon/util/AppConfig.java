package app.coupon.util;

import android.app.Activity;
import android.content.SharedPreferences;

import app.ads.AdItem;
import app.betting.Coupon;
import app.credits.CreditItem;
import app.team.TeamName;

import java.util.ArrayList;

/**
 * Process-wide mutable state read and written from many classes.
 */
public abstract class AppConfig {

    /**
     * Stays null until LocaleHelper.wrapContext runs.
     */
    public static String language;
    public static String siteUrl = "https://www.app.example/";
    public static String apiUrl = "https://api.app.example/service/api.php";
    /**
     * postWithLoading and postSilently do nothing until serverUrl, serverDomain and publicKeyPin
     * are all non-empty.
     */
    public static String serverUrl = "";
    /**
     * Built once from siteUrl at class init. Reassigning siteUrl later does not change them.
     */
    public static String privacyUrl = siteUrl + "privacy.html";
    public static String termsUrl = siteUrl + "terms.html";

    public static SharedPreferences preferences;

    /**
     * runSilent uses this when called with a null activity.
     */
    public static Activity currentActivity;

    public static String userId;
    public static String userEmail;

    public static String serverDomain = "";
    public static String privacyText = "";
    public static String termsText = "";
    public static String deviceId = "";
    public static String publicKeyPin = "";

    public static ArrayList<CreditItem> itemsOne = new ArrayList<>();
    public static ArrayList<Coupon> coupons = new ArrayList<>();
    public static ArrayList<TeamName> teamNames = new ArrayList<>();
    public static ArrayList<AdItem> adItems;

    public static Runnable pendingBackAction;
    public static Runnable onCouponShown;
    public static Runnable onSorryPageClosed;

    public static Boolean storeCommented = null;
    public static Boolean updateAvailable = null;
    public static boolean uiReady = false;
    public static boolean connectionVerified = false;

    public static int counterOne = 0;
    public static int timestamp = 0;
    public static int adsPosition = 3;

    public static Coupon selectedCoupon;
    public static String supportEmail;
}
