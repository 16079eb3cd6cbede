/*
 * Interstitial ad listener from the com.facebook.ads library, made for ClapInfoActivity, in which
 * every callback has an empty body, so all ad events cause no action.
 */
package app.clap.listeners;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import teltara.claptofindphone.Act.ClapInfoActivity;

public class ClapInfoAdListener implements InterstitialAdListener {
    /**
     * The activity argument is neither stored nor used.
     */
    public ClapInfoAdListener(ClapInfoActivity activity) {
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
