package app.listeners;

import teltara.claptofindphone.SplashExit36.Activitiess.SplashScreen;

/**
 * Delayed task that opens the next screen only if SplashScreen is still waiting. Once the ad has
 * been shown, the move is not repeated.
 */
public class SplashScreenDelayTask implements Runnable {
    public final SplashScreenAdListener adListener;

    public SplashScreenDelayTask(SplashScreenAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void run() {
        if (adListener.activity.isWaiting) {
            SplashScreen.openNextScreen(adListener.activity);
        }
    }
}
