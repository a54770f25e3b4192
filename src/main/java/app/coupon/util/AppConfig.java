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
     * postWithLoading and postSilently do nothing until serverUrl, apiUser and apiPass are all
     * non-empty.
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
    public static String fcmToken;

    public static String apiUser = "";
    public static String appId = "";
    public static String bundleId = "";
    public static String deviceId = "";
    public static String apiPass = "";

    public static ArrayList<CreditItem> itemsOne = new ArrayList<>();
    public static ArrayList<Coupon> itemsTwo = new ArrayList<>();
    public static ArrayList<TeamName> itemsThree = new ArrayList<>();
    public static ArrayList<AdItem> pendingItems;

    public static Runnable pendingActionOne;
    public static Runnable pendingActionTwo;
    public static Runnable pendingActionThree;

    public static Boolean flagBoolOne = null;
    public static Boolean flagBoolTwo = null;
    public static boolean flagOne = false;
    public static boolean flagTwo = false;

    public static int counterOne = 0;
    public static int counterTwo = 0;
    public static int maxRetries = 3;

    public static Coupon adConfig;
    public static String appName;
}
