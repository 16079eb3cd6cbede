/*
 * Runs the launch screen. onCreate starts an interstitial load and a 5-second timer in the same
 * step, and whichever of the ad listener or the timer acts first leads to Splash_Activity1.
 * openNextScreen clears isWaiting before leaving. prepareForAd starts the next screen without
 * finishing the splash.
 */
package teltara.claptofindphone.SplashExit36.Activitiess;

import android.support.v7.app.AppCompatActivity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.listeners.SplashScreenAdListener;
import app.listeners.SplashScreenWaitTimeout;

import teltara.claptofindphone.R;

/**
 * Full-screen launch screen. It loads an interstitial and leaves for Splash_Activity1 either
 * through the ad (SplashScreenAdListener) or after a fixed wait (SplashScreenWaitTimeout);
 * isWaiting lets only the first of those paths through.
 */
public class SplashScreen extends AppCompatActivity {
    public InterstitialAd interstitialAd;
    public boolean isWaiting = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new SplashScreenAdListener(this));
        // Set before the load and the timer start, so it is already true when either path first
        // checks it.
        isWaiting = true;
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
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
        // Unlike openNextScreen, this neither clears isWaiting nor finishes the splash.
        activity.startActivity(new Intent(activity, Splash_Activity1.class));
    }
}
