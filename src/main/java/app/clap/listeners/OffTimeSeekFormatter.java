/*
 * Formatter for the flash-off seek bar: it turns a step value into a delay, stores it on
 * ClapSettingsActivity, shows it in the off-time text and returns it as the displayed value.
 */
package app.clap.listeners;

import teltara.claptofindphone.Act.ClapSettingsActivity;
import teltara.claptofindphone.customSeekBar.DiscreteSeekBar;

public class OffTimeSeekFormatter extends DiscreteSeekBar.SeekBarValueFormatter {
    public final ClapSettingsActivity activity;

    public OffTimeSeekFormatter(ClapSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int formatValue(int value) {
        int delay = 0;
        // Step 0 maps to 50 rather than 0, so that step gives no zero delay; other steps scale by
        // 100, e.g. step 3 gives 300.
        if (value == 0) {
            ClapSettingsActivity.setOffDelay(this.activity,50);
            ClapSettingsActivity.getFlashOffText(this.activity).setText(ClapSettingsActivity.getOffDelay(this.activity)+"");
            delay = 50;
        } else {
            delay = value*100;
            ClapSettingsActivity.setOffDelay(this.activity,value*100);
            ClapSettingsActivity.getFlashOffText(this.activity).setText(ClapSettingsActivity.getOffDelay(this.activity)+"");
        }
        return delay;
    }
}
