// Stand-in for Facebook Audience Network's InterstitialAd. No network: an ad never loads.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    /** Callers set the listener as a_5.e before b(). */
    public final Settings a_5 = new Settings();

    public InterstitialAd(Context context, String placementId) {
    }

    /** loadAd: reports "No fill" to the listener on the main thread, as the SDK would. */
    public void b() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.a_5.e != null) {
                this.a_5.e.a(this, new AdError("No fill"));
            }
        });
    }

    /** isAdLoaded: always false. */
    public boolean a() {
        return false;
    }

    /** show: nothing to show. */
    public void c() {
    }

    public static class Settings {
        public InterstitialAdListener e;
    }
}
