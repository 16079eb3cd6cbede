/*
 * Starts the app from Splash_Activity1 on click. This happens once runtime permissions are not
 * needed or checkPermissions reports them granted.
 */
package app.listeners;

import android.os.Build;
import android.view.View;

import teltara.claptofindphone.SplashExit36.Activitiess.Splash_Activity1;

public class Splash1PermissionClickListener implements View.OnClickListener {
    public final Splash_Activity1 activity;

    public Splash1PermissionClickListener(Splash_Activity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Below API 23 (M) permissions are granted at install, and the short-circuit skips
        // checkPermissions entirely. On newer versions, a false result leaves the screen as it is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Splash_Activity1.checkPermissions(activity)) {
            Splash_Activity1.startApp(activity);
        }
    }
}
