package teltara.claptofindphone.SplashExit36.Activitiess;

import android.support.v7.app.AppCompatActivity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import c.d.b.b.a.d_2;
import c.d.b.b.a.i;

import app.listeners.SplashScreenAdListener;
import app.listeners.SplashScreenWaitTimeout;

import teltara.claptofindphone.R;

/**
 * Full-screen launch screen. It loads an interstitial and leaves for Splash_Activity1 either
 * through the ad (SplashScreenAdListener) or after a fixed wait (SplashScreenWaitTimeout);
 * isWaiting lets only the first of those paths through.
 */
public class SplashScreen extends AppCompatActivity {
    public i interstitialAd;
    public boolean isWaiting = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        interstitialAd = new i(this);
        interstitialAd.a(getString(R.string.interstitial_full_screen));
        interstitialAd.a(new SplashScreenAdListener(this));
        isWaiting = true;
        d_2 adRequest = new d_2.a_2().a();
        interstitialAd.a_5.a(adRequest.a);
        // Without a loaded ad the splash moves on after 5 s.
        new Handler().postDelayed(new SplashScreenWaitTimeout(this), 5000L);
    }

    /**
     * Clears isWaiting, so a later check or delay task does nothing, then opens Splash_Activity1
     * and closes the splash.
     */
    public static void openNextScreen(SplashScreen activity) {
        activity.isWaiting = false;
        activity.startActivity(new Intent(activity, Splash_Activity1.class));
        activity.finish();
    }

    /**
     * Runs just before the interstitial shows: Splash_Activity1 is started under it, so closing the
     * ad (which finishes the splash) lands there.
     */
    public static void prepareForAd(SplashScreen activity) {
        activity.startActivity(new Intent(activity, Splash_Activity1.class));
    }
}
