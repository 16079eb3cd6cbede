// Stand-in for Google Mobile Ads' UnifiedNativeAd. None is ever loaded here.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

public class UnifiedNativeAd {

    /** destroy. */
    public void a() {
    }

    /** Sets the video lifecycle callbacks; the stand-in has no video. */
    public void a(VideoController.VideoLifecycleCallbacks callbacks) {
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void a(UnifiedNativeAd ad);
    }
}
