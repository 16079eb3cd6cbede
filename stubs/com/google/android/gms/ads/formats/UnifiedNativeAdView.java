// Stand-in for Google Mobile Ads' UnifiedNativeAdView: a plain frame that layouts can inflate.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Registers the ad with the view; the stand-in has nothing to track. */
    public void setNativeAd(UnifiedNativeAd ad) {
    }
}
