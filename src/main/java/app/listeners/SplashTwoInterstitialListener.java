package app.listeners;

import c.d.b.b.a.b_2;
import teltara.claptofindphone.SplashExit36.Activitiess.Splash_Activity_2;

/**
 * Interstitial listener for Splash_Activity_2. Only a() has behavior; d() and e() are left empty.
 */
public class SplashTwoInterstitialListener extends b_2 {
    public final Splash_Activity_2 activity;

    public SplashTwoInterstitialListener(Splash_Activity_2 activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // All follow-up work after the interstitial is left to the activity.
        Splash_Activity_2.onInterstitialClosed(activity);
    }

    @Override
    public void d() {}

    @Override
    public void e() {}
}
