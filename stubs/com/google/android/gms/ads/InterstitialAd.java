// Stand-in for Google Mobile Ads' InterstitialAd. No network: an ad never loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    /**
     * Ignored in this stub; the SDK needs the unit id set before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Always false. */
    public boolean isLoaded() {
        return false;
    }

    /** Reports no fill (error 3) on the main thread, as the SDK would. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.listener != null) {
                this.listener.onAdFailedToLoad(3);
            }
        });
    }

    /** Nothing to show. */
    public void show() {
    }
}
