/*
 * Handles dialog buttons on Splash_Activity_2. Only the positive button acts, by calling
 * hasStoragePermissions; its return value is ignored.
 */
package app.listeners;

import android.content.DialogInterface;

import teltara.claptofindphone.SplashExit36.Activitiess.Splash_Activity_2;

public class SplashTwoDialogClickListener implements DialogInterface.OnClickListener {
    public final Splash_Activity_2 activity;

    public SplashTwoDialogClickListener(Splash_Activity_2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Splash_Activity_2.hasStoragePermissions(activity);
        }
    }
}
