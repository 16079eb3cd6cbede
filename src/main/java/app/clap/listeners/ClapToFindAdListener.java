package app.clap.listeners;

import com.google.android.gms.ads.AdListener;

import teltara.claptofindphone.Act.ClapToFindActivity;

/**
 * Only a() reacts, by loading another interstitial. d() and e() are ignored.
 */
public class ClapToFindAdListener extends AdListener {
    public final ClapToFindActivity activity;

    public ClapToFindAdListener(ClapToFindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void d() {
    }

    @Override
    public void e() {
    }

    @Override
    public void a() {
        ClapToFindActivity.loadInterstitialAd(this.activity);
    }
}
