/*
 * Interstitial ad listener from the com.facebook.ads library for ClapSettingsActivity, in which
 * every callback has an empty body, so load, error, click, impression, display and dismiss events
 * do nothing.
 */
package app.clap.listeners;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import teltara.claptofindphone.Act.ClapSettingsActivity;

public class SettingsAdListener implements InterstitialAdListener {
    /**
     * The activity argument is not stored.
     */
    public SettingsAdListener(ClapSettingsActivity activity) {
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
