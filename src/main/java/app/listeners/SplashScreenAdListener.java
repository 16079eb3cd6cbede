/*
 * Drives the SplashScreen interstitial. When the ad loads while the screen is still waiting, the
 * ad is shown. If loading fails, a delayed task moves on to the next screen after three seconds.
 * Closing the ad finishes the splash activity. Both paths depend on the shared isWaiting flag, so
 * only one of them continues.
 */
package app.listeners;

import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import teltara.claptofindphone.SplashExit36.Activitiess.SplashScreen;

public class SplashScreenAdListener extends AdListener {
    public final SplashScreen activity;

    public SplashScreenAdListener(SplashScreen activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // new Handler() binds to the looper of the thread running this callback. postDelayed runs
        // SplashScreenDelayTask after 3000 ms.
        Handler handler = new Handler();
        handler.postDelayed(new SplashScreenDelayTask(this), 3000L);
    }

    @Override
    public void onAdLeftApplication() {}

    @Override
    public void onAdLoaded() {
        // An ad that loads after the screen has stopped waiting is not shown.
        if (activity.interstitialAd.isLoaded() && activity.isWaiting) {
            // isWaiting is cleared before show() is called, so pending check and delay tasks do
            // nothing afterwards.
            SplashScreen.prepareForAd(activity);
            activity.isWaiting = false;
            activity.interstitialAd.show();
        }
    }

    @Override
    public void onAdOpened() {}

    @Override
    public void onAdClosed() {
        // Finishing here ends the splash once the user leaves the ad.
        activity.finish();
    }
}
