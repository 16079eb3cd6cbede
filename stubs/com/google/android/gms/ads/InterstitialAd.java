// Stand-in for Google Mobile Ads' InterstitialAd. No network: an ad never loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    /** The loading part: a_5.a(request) loads, a_5.c() shows. */
    public final Loader a_5 = new Loader();

    public InterstitialAd(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }

    /** Sets the listener. */
    public void a(AdListener listener) {
        this.a_5.listener = listener;
    }

    /** isLoaded: always false. */
    public boolean a() {
        return false;
    }

    public static class Loader {
        AdListener listener;

        /** Reports no fill (error 3) on the main thread, as the SDK would. */
        public void a(Object request) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (this.listener != null) {
                    this.listener.a(3);
                }
            });
        }

        /** show: nothing to show. */
        public void c() {
        }
    }
}
