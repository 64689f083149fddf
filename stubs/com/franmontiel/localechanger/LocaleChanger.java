/*
 * Stand-in for the locale changer library (com.franmontiel.localechanger), which no registry here
 * serves: a small working replacement with only the members that the app calls.
 */
package com.franmontiel.localechanger;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.List;
import java.util.Locale;

public final class LocaleChanger {
    private static final String PREFS = "LocaleChanger";
    private static final String KEY = "locale";
    private static Context app;
    private static Locale current;

    private LocaleChanger() {
    }

    /** Picks the stored locale, else the best match for the system locale, else the first. */
    public static void initialize(Context context, List<Locale> supportedLocales) {
        app = context.getApplicationContext();
        String stored = prefs().getString(KEY, null);
        Locale system = Locale.getDefault();
        current = supportedLocales.get(0);
        for (Locale locale : supportedLocales) {
            if (locale.getLanguage().equals(system.getLanguage())) current = locale;
        }
        if (stored != null) current = Locale.forLanguageTag(stored);
        apply(app.getResources());
    }

    public static void setLocale(Locale locale) {
        current = locale;
        prefs().edit().putString(KEY, locale.toLanguageTag()).apply();
        apply(app.getResources());
    }

    /** Applies the chosen locale again after the system changed the configuration. */
    public static void onConfigurationChanged() {
        apply(app.getResources());
    }

    /** A context whose resources come in the chosen locale, for an activity's base context. */
    public static Context configure(Context base) {
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(current);
        return base.createConfigurationContext(config);
    }

    private static void apply(Resources resources) {
        Locale.setDefault(current);
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(current);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private static SharedPreferences prefs() {
        return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
