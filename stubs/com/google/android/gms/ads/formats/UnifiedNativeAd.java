// Stand-in for Google Mobile Ads' UnifiedNativeAd. None is ever loaded here.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

public class UnifiedNativeAd {
    private final VideoController videoController = new VideoController();

    /**
     * Frees nothing in this stub.
     */
    public void destroy() {
    }

    public VideoController getVideoController() {
        return this.videoController;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
