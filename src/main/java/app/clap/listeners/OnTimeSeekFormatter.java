/*
 * Formats the flash-on seek bar: each step value becomes a delay that is saved on
 * ClapSettingsActivity, logged, written to the on-time text and returned as the shown value.
 */
package app.clap.listeners;

import android.util.Log;

import teltara.claptofindphone.Act.ClapSettingsActivity;
import teltara.claptofindphone.customSeekBar.DiscreteSeekBar;

// On Time Text
public class OnTimeSeekFormatter extends DiscreteSeekBar.SeekBarValueFormatter {
    public final ClapSettingsActivity activity;

    public OnTimeSeekFormatter(ClapSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int formatValue(int value) {
        int delay = 0;
        Log.e("sb_flash_on_time value", "--> " + value);
        // Step 0 is special-cased to 50 instead of 0; any other step is multiplied by 100, so step
        // 4 yields 400.
        if (value == 0) {
            ClapSettingsActivity.setOnDelay(this.activity,50);
            Log.e("sb_flash_on_time if", "delayOn --> " + ClapSettingsActivity.getOnDelay( this.activity));
            // The text is read back through getOnDelay after the setter, so it shows the stored
            // value.
            ClapSettingsActivity.getFlashOnText(this.activity).setText(ClapSettingsActivity.getOnDelay(this.activity) + "");
            delay = 50;
        } else {
            delay = value*100;
            ClapSettingsActivity.setOnDelay(this.activity,value*100);
            Log.e("sb_flash_on_time else", "delayOn --> " + ClapSettingsActivity.getOnDelay( this.activity));
            ClapSettingsActivity.getFlashOnText(this.activity).setText(ClapSettingsActivity.getOnDelay( this.activity) + "");
        }
        return delay;
    }
}
