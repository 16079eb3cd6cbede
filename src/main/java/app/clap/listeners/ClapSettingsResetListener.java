package app.clap.listeners;

import android.view.View;

import teltara.claptofindphone.Act.ClapSettingsActivity;

/**
 * Despite the name, this click calls saveChanges on the activity.
 */
public class ClapSettingsResetListener implements View.OnClickListener {
    public final ClapSettingsActivity activity;

    public ClapSettingsResetListener(ClapSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ClapSettingsActivity.saveChanges(this.activity);
    }
}
