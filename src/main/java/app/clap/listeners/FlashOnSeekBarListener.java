/*
 * Seek bar listener for the flash-on bar that sets the settings activity's ready flag to false on
 * each progress change and does nothing on touch start or stop.
 */
package app.clap.listeners;

import teltara.claptofindphone.Act.ClapSettingsActivity;
import teltara.claptofindphone.customSeekBar.DiscreteSeekBar;

/**
 * Flash-on seek bar changes only clear ready. The value itself is not saved here.
 */
public class FlashOnSeekBarListener implements DiscreteSeekBar.SeekBarChangeListener {
    public final ClapSettingsActivity activity;

    public FlashOnSeekBarListener(ClapSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        // Both user and programmatic progress changes reach this line, because fromUser is
        // ignored.
        this.activity.ready = false;
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
    }
}
