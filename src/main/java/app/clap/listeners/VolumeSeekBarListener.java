/*
 * Seek bar listener on the settings screen that copies every progress change into the activity's
 * volume, whether or not the user moved the bar; start and stop of touch tracking are ignored.
 */
package app.clap.listeners;

import android.util.Log;

import teltara.claptofindphone.Act.ClapSettingsActivity;
import teltara.claptofindphone.customSeekBar.DiscreteSeekBar;

public class VolumeSeekBarListener implements DiscreteSeekBar.SeekBarChangeListener {
    public final ClapSettingsActivity activity;

    public VolumeSeekBarListener(ClapSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        // Each change also clears the activity's public ready flag before the volume is stored.
        this.activity.ready = false;
        ClapSettingsActivity.setVolume(this.activity,value);
        Log.e("onProgressChanged: ", "volume --> " + ClapSettingsActivity.getVolume(this.activity));
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
    }
}
