/*
 * Google Mobile Ads listener bound to a ClapToFindActivity that requests a new interstitial after
 * one is closed.
 */
package app.clap.listeners;

import com.google.android.gms.ads.AdListener;

import teltara.claptofindphone.Act.ClapToFindActivity;

/**
 * Only onAdClosed reacts, by loading another interstitial. onAdLoaded and onAdOpened are
 * ignored.
 */
public class ClapToFindAdListener extends AdListener {
    public final ClapToFindActivity activity;

    public ClapToFindAdListener(ClapToFindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClosed() {
        // The reload goes through the activity's static loader, passing the stored activity.
        ClapToFindActivity.loadInterstitialAd(this.activity);
    }
}
