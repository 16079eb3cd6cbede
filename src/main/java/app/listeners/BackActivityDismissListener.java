/*
 * Handles a click that closes the BackActivity exit dialog and then opens Splash_Activity1 with a
 * plain intent. BackActivity is not finished here, so it stays on the back stack under the new
 * screen.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import teltara.claptofindphone.SplashExit36.Activitiess.BackActivity;
import teltara.claptofindphone.SplashExit36.Activitiess.Splash_Activity1;

public class BackActivityDismissListener implements View.OnClickListener {
    public final BackActivity activity;

    public BackActivityDismissListener(BackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BackActivity.getExitDialog(activity).dismiss();
        activity.startActivity(new Intent(activity, Splash_Activity1.class));
    }
}
