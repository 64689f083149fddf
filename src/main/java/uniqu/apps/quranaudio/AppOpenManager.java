/*
 * Constructing the manager registers it in two places on the application. As activity callbacks,
 * it keeps currentActivity set to the most recently started activity. As a process-lifecycle
 * observer, its onStart runs on each ON_START. onStart either shows the ad that an earlier fetchAd
 * stored and then drops it, or starts a load. The load callback fills appOpenAd later, so a
 * freshly loaded ad is shown only on a following start.
 */
package uniqu.apps.quranaudio;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows an app-open ad each time the app comes to the foreground. ProcessLifecycleOwner reaches
 * onStart through AppOpenManager_LifecycleAdapter; the activity callbacks keep the activity that
 * the ad shows over.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/9257395921";
    private final MainApplication myApplication;
    /**
     * Set by the load callback and cleared once shown, so each loaded ad is shown at most once;
     * null means nothing is ready.
     */
    private AppOpenAd appOpenAd;
    /**
     * Cleared on destroy only if it is still the destroyed activity, so an older activity ending
     * does not clear a newer one.
     */
    private Activity currentActivity;

    public AppOpenManager(MainApplication myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        // The process ON_START comes when the app's first activity starts, not on every switch
        // between activities, so onStart runs once per return to the foreground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /** Shows the loaded ad over the current activity, or asks for one when none has loaded. */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (appOpenAd != null && currentActivity != null) {
            appOpenAd.show(currentActivity);
            // After a show nothing new is loaded here, so the next foreground takes the else
            // branch and only fetches; ads therefore show at most every other start.
            appOpenAd = null;
        } else {
            fetchAd();
        }
    }

    private void fetchAd() {
        // Only onAdLoaded is overridden, so a failed load leaves appOpenAd null and the next
        // onStart simply asks again.
        AppOpenAd.load(myApplication, AD_UNIT_ID, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
            }
        });
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (currentActivity == activity) currentActivity = null;
    }
}
