// Stand-in for Facebook Audience Network's NativeAd. No network: an ad never loads.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.facebook.ads.b.w.n;

import java.util.List;

public class NativeAd implements Ad {
    /** The ad's content; empty, as nothing loads. */
    public final n a = new n();
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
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

    /**
     * Does nothing in this stub; the SDK wires the given views up for clicks and impressions.
     */
    public void registerViewForInteraction(View adView, MediaView media, AdIconView icon,
            List<View> clickableViews) {
    }
}
