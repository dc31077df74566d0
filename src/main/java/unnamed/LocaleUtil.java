/*
 * Stores the chosen language in AppPreferences and applies it as the process default locale and
 * the resource configuration of the application. getLanguageId reads the stored value, defaulting
 * to th, while getCurrentLanguage reports what the resources currently use.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import java.util.Locale;

import th.co.lorlelin.app.Mobile11stApplication;

public class LocaleUtil {
    public static void setLanguage(Context context, String language) {
        AppPreferences.setString("STRING_LANGUAGE_ID", language);
        // Applied to the application instance; the context argument is not used.
        applyLocale(Mobile11stApplication.getInstance(), language);
    }

    public static String getLanguageId() {
        return AppPreferences.getString("STRING_LANGUAGE_ID", "th");
    }

    public static String getCurrentLanguage(Context context) {

        Locale locale = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // From Android N onward, the first entry of the locale list is taken as the current
            // language.
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }

        String currentLanguage = locale.getLanguage();
        return currentLanguage;
    }

    public static void applyLocale(Context context, String language) {

        Resources resources = context.getResources();

        DisplayMetrics dm = resources.getDisplayMetrics();

        // Only en, in any case, maps to US; any other code gets TH, e.g. EN gives en_US, th gives
        // th_TH and ja gives ja_TH.
        String country = language.toLowerCase().equals("en") ? "US" : "TH";
        Locale locale = new Locale(language.toLowerCase(), country);
        Configuration conf = context.getResources().getConfiguration();

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            Locale.setDefault(locale);
            conf.setLocales(localeList);
            conf.setLocale(locale);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Locale.setDefault(locale);
            conf.setLocale(locale);
        } else {
            Locale.setDefault(locale);
            conf.locale = locale;
        }
        // Writing the changed configuration back makes resources loaded afterwards resolve against
        // the new locale.
        resources.updateConfiguration(conf, dm);
    }
}
