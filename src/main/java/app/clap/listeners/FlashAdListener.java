package app.clap.listeners;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import teltara.claptofindphone.Act.FlashOnClapActivity;

/**
 * Facebook ad callbacks, all ignored. The activity argument is not kept, so no reference to it is
 * held.
 */
public class FlashAdListener implements InterstitialAdListener {

    public FlashAdListener(FlashOnClapActivity activity) {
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
