// Stand-in for Google Mobile Ads' AdListener.
package com.google.android.gms.ads;

/**
 * Ad callbacks, all empty unless overridden. onAdFailedToLoad gets the error code (3 is no fill).
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
