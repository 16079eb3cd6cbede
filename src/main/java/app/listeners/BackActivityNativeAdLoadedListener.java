/*
 * Receives each loaded unified native ad for BackActivity, stores it as the activity's current ad
 * and shows it in the exit dialog. The previous ad is destroyed, a fresh ad_unified view is
 * inflated and filled through populateNativeAdView, and that view then replaces whatever the
 * fl_adplaceholder frame held.
 */
package app.listeners;

import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import teltara.claptofindphone.R;
import teltara.claptofindphone.SplashExit36.Activitiess.BackActivity;

/**
 * Places each loaded unified native ad into the exit dialog's placeholder.
 */
public class BackActivityNativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final BackActivity activity;

    public BackActivityNativeAdLoadedListener(BackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // Any earlier ad is destroyed before its reference is replaced by the new one.
        if (BackActivity.getNativeAd(activity) != null) {
            BackActivity.getNativeAd(activity).destroy();
        }
        BackActivity.setNativeAd(activity, unifiedNativeAd);
        // The placeholder is looked up in the exit dialog rather than the activity's content view,
        // so the dialog has to exist when an ad arrives.
        FrameLayout frameLayout = BackActivity.getExitDialog(activity).findViewById(R.id.fl_adplaceholder);
        // Inflated without a parent, so the root layout params from ad_unified are not applied.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified, null);
        // The view is populated before it is attached, so the placeholder never holds an unfilled
        // ad layout.
        BackActivity.populateNativeAdView(activity, unifiedNativeAd, adView);
        // Cleared first so repeated loads leave only the newest ad view in the placeholder.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }
}
