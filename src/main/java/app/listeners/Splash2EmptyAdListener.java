package app.listeners;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import teltara.claptofindphone.SplashExit36.Activitiess.Splash_Activity1;

/**
 * Ad listener where every callback is a no-op and the activity argument is not kept.
 */
public class Splash2EmptyAdListener implements InterstitialAdListener {
    public Splash2EmptyAdListener(Splash_Activity1 activity) {
    }

    @Override
    public void a(Ad ad) {
    }

    @Override
    public void e(Ad ad) {
    }

    @Override
    public void c(Ad ad) {
    }

    @Override
    public void d(Ad ad) {
    }

    @Override
    public void b(Ad ad) {
    }

    @Override
    public void a(Ad ad, AdError error) {
    }
}
