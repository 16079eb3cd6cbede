/*
 * Interstitial ad listener from the com.facebook.ads library for FlashOnClapActivity, in which all
 * six callbacks have empty bodies, so ad events trigger nothing.
 */
package app.clap.listeners;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import teltara.claptofindphone.Act.FlashOnClapActivity;

public class FlashAdListener implements InterstitialAdListener {

    /**
     * The activity passed in is not kept.
     */
    public FlashAdListener(FlashOnClapActivity activity) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError error) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }
}
