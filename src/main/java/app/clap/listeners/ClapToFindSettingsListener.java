/*
 * Click listener that discards its own view and calls ClapToFindActivity.dispatchButtonClick with
 * the held activity and the activity's settings button.
 */
package app.clap.listeners;

import android.view.View;

import teltara.claptofindphone.Act.ClapToFindActivity;

/**
 * Forwards the click to the settings button's handler, so both share one path.
 */
public class ClapToFindSettingsListener implements View.OnClickListener {
    public final ClapToFindActivity activity;

    public ClapToFindSettingsListener(ClapToFindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The settings button is fetched at click time rather than stored, so the listener always
        // follows the activity's current button.
        ClapToFindActivity.dispatchButtonClick(this.activity, ClapToFindActivity.getSettingsButton(this.activity));
    }
}
