/*
 * Runnable that sets Splash_Activity1.backPressedOnce back to false each time it runs; it holds no
 * state besides the activity.
 */
package app.listeners;

import teltara.claptofindphone.SplashExit36.Activitiess.Splash_Activity1;

/**
 * Same reset as Splash1BackPressTimeout.
 */
public class Splash1BackPressReset implements Runnable {
    public final Splash_Activity1 activity;

    public Splash1BackPressReset(Splash_Activity1 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.backPressedOnce = false;
    }
}
