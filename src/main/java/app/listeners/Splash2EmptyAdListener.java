package app.listeners;

import teltara.claptofindphone.SplashExit36.Activitiess.Splash_Activity1;

/**
 * Ad listener where every callback is a no-op and the activity argument is not kept.
 */
public class Splash2EmptyAdListener implements com.facebook.ads.v {
    public Splash2EmptyAdListener(Splash_Activity1 activity) {
    }

    @Override
    public void a(com.facebook.ads.a_2 ad) {
    }

    @Override
    public void e(com.facebook.ads.a_2 ad) {
    }

    @Override
    public void c(com.facebook.ads.a_2 ad) {
    }

    @Override
    public void d(com.facebook.ads.a_2 ad) {
    }

    @Override
    public void b(com.facebook.ads.a_2 ad) {
    }

    @Override
    public void a(com.facebook.ads.a_2 ad, com.facebook.ads.i error) {
    }
}
