package app.listeners;

import com.google.android.gms.ads.AdListener;
import teltara.claptofindphone.SplashExit36.Activitiess.Splash_Activity_2;

/**
 * Interstitial listener for Splash_Activity_2. Only onAdClosed has behavior; onAdLoaded and
 * onAdOpened are left empty.
 */
public class SplashTwoInterstitialListener extends AdListener {
    public final Splash_Activity_2 activity;

    public SplashTwoInterstitialListener(Splash_Activity_2 activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // All follow-up work after the interstitial is left to the activity.
        Splash_Activity_2.onInterstitialClosed(activity);
    }

    @Override
    public void onAdLoaded() {}

    @Override
    public void onAdOpened() {}
}
