package app.coupon.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.brametia.All_Utils.App;

import java.util.Locale;

public abstract class LocaleHelper {

    /**
     * Loads the saved or default language, then applies it. On API 24+ it returns a new
     * configuration context. On older versions it mutates the shared Resources and returns the
     * same context.
     */
    public static Context wrapContext(Context context) {
        applySavedLanguage(context);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? createLocaleContext(context, AppConfig.language) : updateLegacyLocale(context, AppConfig.language);
    }

    private static void applySavedLanguage(Context context) {
        SharedPreferences prefs = AppUtils.getPreferences(context);
        String language = prefs.getString("language", "_defValue_");
        String syslang = AppUtils.getLanguageCode();
        // Any system language other than "tr" falls back to "en".
        if (!syslang.equals("tr")) {
            syslang = "en";
        }
        // "_defValue_" marks that no choice is stored yet. The first run persists the
        // system-derived language, so later system changes don't alter it.
        if (language.equals("_defValue_")) {
            prefs.edit().putString("language", syslang).apply();
            AppConfig.language = syslang;
        } else {
            AppConfig.language = language;
        }
        // Runs after AppConfig.language is set, so it sees the resolved value.
        App.scheduleDailyNotification(context);
    }

    private static Context createLocaleContext(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        return context.createConfigurationContext(configuration);
    }

    private static Context updateLegacyLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        configuration.setLayoutDirection(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }
}
