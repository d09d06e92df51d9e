package app.support.locale;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/** The language the user chose in the settings (keys "locale_language", "locale_country") and applying it. */
public class LocaleHelper {

    public static SharedPreferences getStore(Context context) {
        return context.getSharedPreferences("locale_settings", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getStore(context).getString(key, "");
    }

    public static void setLocale(Context context, Locale locale, boolean persist) {
        if (persist) {
            getStore(context).edit()
                    .putString("locale_language", locale.getLanguage())
                    .putString("locale_country", locale.getCountry())
                    .commit();
        }
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static Locale getCurrentLocale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    public static boolean isSameLocale(Locale locale, String language, String country) {
        return locale.getLanguage().equals(language) && locale.getCountry().equals(country);
    }
}
