/*
 * Seek bar listener for the flash-off bar whose only effect is to set the settings activity's
 * ready flag to false on each progress change; the touch start and stop callbacks are empty.
 */
package app.clap.listeners;

import teltara.claptofindphone.Act.ClapSettingsActivity;
import teltara.claptofindphone.customSeekBar.DiscreteSeekBar;

/**
 * Flash-off seek bar changes only clear ready. The value is not recorded here.
 */
public class FlashOffSeekBarListener implements DiscreteSeekBar.SeekBarChangeListener {
    public final ClapSettingsActivity activity;

    public FlashOffSeekBarListener(ClapSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        // fromUser is not checked, so a change made in code clears ready just as a drag does.
        this.activity.ready = false;
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
    }
}
