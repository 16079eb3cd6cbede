package app.listeners;

import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import teltara.claptofindphone.SplashExit36.Activitiess.SplashScreen;

/**
 * Interstitial listener for SplashScreen. It coordinates with isWaiting so only one path leaves
 * the splash.
 */
public class SplashScreenAdListener extends AdListener {
    public final SplashScreen activity;

    public SplashScreenAdListener(SplashScreen activity) {
        this.activity = activity;
    }

    @Override
    public void a(int errorCode) {
        Handler handler = new Handler();
        // Waits 3000 ms (3 s) before trying to move on.
        handler.postDelayed(new SplashScreenDelayTask(this), 3000L);
    }

    @Override
    public void c() {}

    @Override
    public void d() {
        if (activity.interstitialAd.a() && activity.isWaiting) {
            // isWaiting is cleared before c() is called, so pending check and delay tasks do
            // nothing afterwards.
            SplashScreen.prepareForAd(activity);
            activity.isWaiting = false;
            activity.interstitialAd.a_5.c();
        }
    }

    @Override
    public void e() {}

    @Override
    public void a() {
        // The splash is finished here rather than in the show path.
        activity.finish();
    }
}
