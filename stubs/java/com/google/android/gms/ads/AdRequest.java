package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob ad request (an outside ad service, not rebuilt here). It carries nothing.
 */
public class AdRequest {

    /** The error code of a request that found no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
