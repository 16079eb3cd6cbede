/*
 * Interstitial ad listener that ignores every ad event, so loading, display, dismissal, clicks,
 * impressions and failures all produce no reaction from it.
 */
package app.listeners;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import teltara.claptofindphone.SplashExit36.Activitiess.Splash_Activity1;

/**
 * Ad listener where every callback is a no-op and the activity argument is not kept.
 */
public class Splash1EmptyAdListener implements InterstitialAdListener {
    public Splash1EmptyAdListener(Splash_Activity1 activity) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    /**
     * Errors are dropped without logging or a retry.
     */
    @Override
    public void onError(Ad ad, AdError error) {
    }
}
