/*
 * Click handler that makes a tap act like the back button by calling onBackPressed on the held
 * ClapSettingsActivity.
 */
package app.clap.listeners;

import android.view.View;

import teltara.claptofindphone.Act.ClapSettingsActivity;

public class SettingsBackListener implements View.OnClickListener {
    public final ClapSettingsActivity activity;

    public SettingsBackListener(ClapSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
