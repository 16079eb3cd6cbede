/*
 * Click handler that opens ClapSettingsActivity, building the Intent with the activity's
 * hostActivity field as context and starting it from the held FlashOnClapActivity.
 */
package app.clap.listeners;

import android.content.Intent;
import android.view.View;

import teltara.claptofindphone.Act.ClapSettingsActivity;
import teltara.claptofindphone.Act.FlashOnClapActivity;

public class FlashToSettingsListener implements View.OnClickListener {
    public final FlashOnClapActivity activity;

    public FlashToSettingsListener(FlashOnClapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity.hostActivity, ClapSettingsActivity.class));
    }
}
