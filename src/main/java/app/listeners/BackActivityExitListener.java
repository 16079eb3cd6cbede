/*
 * Handles the click that leaves the app from the BackActivity exit dialog. It sets a cancelled
 * result, closes the dialog and finishes the activity.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

import teltara.claptofindphone.SplashExit36.Activitiess.BackActivity;

public class BackActivityExitListener implements View.OnClickListener {
    public final BackActivity activity;

    public BackActivityExitListener(BackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        BackActivity.getExitDialog(activity).dismiss();
        activity.finish();
        // finishAffinity also finishes the activities below this one in the task that share its
        // affinity. So the whole stack closes, not just BackActivity.
        activity.finishAffinity();
    }
}
