/*
 * Runnable that, each time it runs, writes false to the held Splash_Activity1's backPressedOnce
 * field and does nothing else.
 */
package app.listeners;

import teltara.claptofindphone.SplashExit36.Activitiess.Splash_Activity1;

/**
 * Resets the activity's backPressedOnce flag to false.
 */
public class Splash1BackPressTimeout implements Runnable {
    public final Splash_Activity1 activity;

    public Splash1BackPressTimeout(Splash_Activity1 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.backPressedOnce = false;
    }
}
