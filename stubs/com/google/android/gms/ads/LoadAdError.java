/* Stand-in for Google Mobile Ads, which no registry here serves: it serves no ads. */
package com.google.android.gms.ads;

public class LoadAdError {
    /** The code that an ad network gives when it has no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public int getCode() {
        return ERROR_CODE_NO_FILL;
    }

    public String getMessage() {
        return "No fill.";
    }
}
