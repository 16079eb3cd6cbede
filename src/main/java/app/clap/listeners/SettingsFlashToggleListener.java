/*
 * Checked-change listener for the flash switch that sets the settings activity's ready flag to
 * false on every flip, ignoring both the button and its new state.
 */
package app.clap.listeners;

import android.widget.CompoundButton;

import teltara.claptofindphone.Act.ClapSettingsActivity;

/**
 * Flipping the switch only clears ready. The checked state itself is not stored here.
 */
public class SettingsFlashToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final ClapSettingsActivity activity;

    public SettingsFlashToggleListener(ClapSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.ready = false;
    }
}
