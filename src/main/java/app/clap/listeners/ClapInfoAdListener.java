package app.clap.listeners;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import teltara.claptofindphone.Act.ClapInfoActivity;

/**
 * Ad callbacks for the info screen, all empty. The activity argument is not stored.
 */
public class ClapInfoAdListener implements InterstitialAdListener {
    public ClapInfoAdListener(ClapInfoActivity activity) {
    }

    @Override
    public void a(Ad ad) {
    }

    @Override
    public void a(Ad ad, AdError error) {
    }

    @Override
    public void b(Ad ad) {
    }

    @Override
    public void c(Ad ad) {
    }
    @Override
    public void d(Ad ad) {
    }

    @Override
    public void e(Ad ad) {
    }
}
