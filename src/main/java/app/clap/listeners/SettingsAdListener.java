package app.clap.listeners;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import teltara.claptofindphone.Act.ClapSettingsActivity;

/**
 * Settings-screen ad callbacks, all empty. Nothing from the activity is retained.
 */
public class SettingsAdListener implements InterstitialAdListener {
    public SettingsAdListener(ClapSettingsActivity activity) {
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
