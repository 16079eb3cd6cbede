// Stand-in for Google Mobile Ads' AdLoader, for the exit screen's native ad. No network: a native
// ad never loads.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final AdListener listener;

    /** onLoaded would get each loaded ad; none ever comes. */
    public AdLoader(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener onLoaded, AdListener listener) {
        this.listener = listener;
    }

    /** Reports no fill (error 3) to the listener on the main thread, as the SDK would. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> this.listener.onAdFailedToLoad(3));
    }
}
