/*
 * Checked-change listener that sets the settings activity's ready flag to false on every toggle,
 * whether the button became checked or unchecked.
 */
package app.clap.listeners;

import android.widget.CompoundButton;

import teltara.claptofindphone.Act.ClapSettingsActivity;

/**
 * Any toggle clears ready. isChecked is ignored.
 */
public class LockedToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final ClapSettingsActivity activity;

    public LockedToggleListener(ClapSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.ready = false;
    }
}
