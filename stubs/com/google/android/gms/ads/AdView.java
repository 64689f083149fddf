/*
 * Stand-in for the Google Mobile Ads banner, which no registry here serves: an empty view whose
 * every request is logged and answered with no fill.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "banner ad requested: " + new LoadAdError().getMessage());
    }
}
