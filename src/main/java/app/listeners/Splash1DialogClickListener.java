/*
 * Handles dialog buttons on Splash_Activity1. Only the positive button acts: it calls
 * checkPermissions again, and its result is discarded.
 */
package app.listeners;

import android.content.DialogInterface;

import teltara.claptofindphone.SplashExit36.Activitiess.Splash_Activity1;

public class Splash1DialogClickListener implements DialogInterface.OnClickListener {
    public final Splash_Activity1 activity;

    public Splash1DialogClickListener(Splash_Activity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Splash_Activity1.checkPermissions(activity);
        }
    }
}
