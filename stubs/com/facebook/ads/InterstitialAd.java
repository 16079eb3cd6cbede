// Stand-in for Facebook Audience Network's InterstitialAd. No network: an ad never loads.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    /**
     * Context and placementId are ignored in this stub; the SDK keeps both for loading.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    /** Set before loadAd. */
    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Reports "No fill" to the listener on the main thread, as the SDK would. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.listener != null) {
                this.listener.onError(this, new AdError("No fill"));
            }
        });
    }

    /** Always false. */
    public boolean isAdLoaded() {
        return false;
    }

    /** Nothing to show. */
    public void show() {
    }
}
