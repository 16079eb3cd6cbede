/*
 * Starts the find flow on tap by asking AppUtils for notification access with a
 * ClapToFindFlashCallback, which reaches the activity through this listener's field.
 */
package app.clap.listeners;

import android.view.View;

import app.notify.AppUtils;
import teltara.claptofindphone.Act.ClapToFindActivity;

public class ClapToFindSearchListener implements View.OnClickListener {
    public final ClapToFindActivity activity;

    public ClapToFindSearchListener(ClapToFindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Throwables from the request are printed, not rethrown.
        try {
            AppUtils.requestNotificationAccess(this.activity.getApplicationContext(), new ClapToFindFlashCallback(this));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
