package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob ad listener (an outside ad service, not rebuilt here).
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
