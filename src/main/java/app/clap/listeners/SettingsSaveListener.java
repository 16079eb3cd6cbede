/*
 * Click listener that passes the held settings activity to the static
 * ClapSettingsActivity.saveChanges, whatever view was clicked.
 */
package app.clap.listeners;

import android.view.View;

import teltara.claptofindphone.Act.ClapSettingsActivity;

/**
 * Save button: calls saveChanges on the activity.
 */
public class SettingsSaveListener implements View.OnClickListener {
    public final ClapSettingsActivity activity;

    public SettingsSaveListener(ClapSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ClapSettingsActivity.saveChanges(this.activity);
    }
}
