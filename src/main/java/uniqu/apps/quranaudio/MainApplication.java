/*
 * Runs once when the process starts, before any activity: it initializes MobileAds, creates the
 * AppOpenManager, sets up FileDownloader and registers each code in lng_values as a supported
 * Locale with LocaleChanger. Configuration changes are passed on to LocaleChanger.
 */
package uniqu.apps.quranaudio;

import android.app.Application;
import android.content.res.Configuration;

import com.franmontiel.localechanger.LocaleChanger;
import com.google.android.gms.ads.MobileAds;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainApplication extends Application {
    /**
     * Kept in a static field, so the manager lasts as long as the process.
     */
    private static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();

        MobileAds.initialize(this, initializationStatus -> {
        });
        appOpenManager = new AppOpenManager(this);

        FileDownloader.setup(this);

        List<Locale> supportedLocales = new ArrayList<>();
        // Each entry becomes a language-only Locale, with no country part.
        for (String lng : getResources().getStringArray(R.array.lng_values))
            supportedLocales.add(new Locale(lng));

        LocaleChanger.initialize(this, supportedLocales);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Called after the superclass has handled the new configuration.
        LocaleChanger.onConfigurationChanged();
    }
}
