/*
 * On every progress change, user-made or not, clears the settings activity's ready flag and writes
 * the bar's current progress into the frequency label fetched through
 * ClapSettingsActivity.getFrequencyText; the touch callbacks are empty.
 */
package app.clap.listeners;

import teltara.claptofindphone.Act.ClapSettingsActivity;
import teltara.claptofindphone.customSeekBar.DiscreteSeekBar;

/**
 * Keeps the activity's label in step with the seek bar.
 */
public class FrequencySeekBarListener implements DiscreteSeekBar.SeekBarChangeListener {
    public final ClapSettingsActivity activity;

    public FrequencySeekBarListener(ClapSettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * The label reads seekBar.getProgress() instead of the value argument, and the label is looked
     * up again on every change.
     */
    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        // Any change marks settings as not ready.
        this.activity.ready = false;
        // The label shows the raw progress, not a value from a formatter.
        ClapSettingsActivity.getFrequencyText(this.activity).setText("" + seekBar.getProgress());
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
    }
}
