package app.listeners;

import teltara.claptofindphone.SplashExit36.Activitiess.Splash_Activity1;

/**
 * Resets the activity's backPressedOnce flag to false.
 */
public class Splash1ResetTask implements Runnable {
    public final Splash_Activity1 activity;

    public Splash1ResetTask(Splash_Activity1 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.backPressedOnce = false;
    }
}
