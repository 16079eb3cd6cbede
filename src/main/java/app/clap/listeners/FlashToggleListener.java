/*
 * Click handler for the find-service switch that shows it as on, sets the activity's from-switch
 * state to false, then requests notification access with a FlashCallback that continues from
 * there.
 */
package app.clap.listeners;

import android.util.Log;
import android.view.View;

import app.notify.AppUtils;
import teltara.claptofindphone.Act.FlashOnClapActivity;
import teltara.claptofindphone.R;

public class FlashToggleListener implements View.OnClickListener {
    public final FlashOnClapActivity activity;

    public FlashToggleListener(FlashOnClapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.findServiceSwitch.setImageResource(R.drawable.on);
        boolean isChecked = true;
        Log.e("isChecked", "--> " + isChecked);
        FlashOnClapActivity.setFromSwitch(this.activity, false);
        // A failed request is printed and swallowed, leaving the switch image already set to on.
        try {
            AppUtils.requestNotificationAccess(this.activity.getApplicationContext(), new FlashCallback(this));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
