/*
 * Handles interstitial events for BackActivity. Only closing the ad has behavior: it asks for a
 * fresh interstitial when the network is up, then tells the activity the ad was closed.
 */
package app.listeners;

import com.google.android.gms.ads.AdListener;
import teltara.claptofindphone.SplashExit36.Activitiess.BackActivity;

public class BackActivityInterstitialListener extends AdListener {
    public final BackActivity activity;

    public BackActivityInterstitialListener(BackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        if (activity.isNetworkAvailable()) {
            BackActivity.requestNewInterstitial(activity);
        }
        // Runs whether or not a new ad was requested, so leaving the ad never depends on
        // connectivity.
        BackActivity.onInterstitialClosed(activity);
    }

    @Override
    public void onAdLoaded() {}

    @Override
    public void onAdOpened() {}
}
