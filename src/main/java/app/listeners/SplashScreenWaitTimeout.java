/*
 * Runnable that calls SplashScreen.openNextScreen only while the splash activity's isWaiting flag
 * is still true; when the flag has been cleared it does nothing.
 */
package app.listeners;

import teltara.claptofindphone.SplashExit36.Activitiess.SplashScreen;

/**
 * Opens the next screen only if the splash is still waiting.
 */
public class SplashScreenWaitTimeout implements Runnable {
    public final SplashScreen activity;

    public SplashScreenWaitTimeout(SplashScreen activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // isWaiting is cleared once the ad path takes over, so this guard prevents a second
        // navigation.
        if (activity.isWaiting) {
            SplashScreen.openNextScreen(activity);
        }
    }
}
