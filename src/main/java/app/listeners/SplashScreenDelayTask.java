package app.listeners;

import teltara.claptofindphone.SplashExit36.Activitiess.SplashScreen;

/**
 * Delayed fallback navigation for the splash, reached through the ad listener.
 */
public class SplashScreenDelayTask implements Runnable {
    public final SplashScreenAdListener activity;

    public SplashScreenDelayTask(SplashScreenAdListener activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Skipped if the ad path already cleared isWaiting.
        if (activity.activity.isWaiting) {
            SplashScreen.openNextScreen(activity.activity);
        }
    }
}
