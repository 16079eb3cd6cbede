/*
 * Click listener that ignores the clicked view and calls ClapToFindActivity.dispatchButtonClick
 * with the held activity and that activity's info button.
 */
package app.clap.listeners;

import android.view.View;

import teltara.claptofindphone.Act.ClapToFindActivity;

/**
 * Reuses the info button's click path, so behaviour stays identical.
 */
public class ClapToFindInfoListener implements View.OnClickListener {
    public final ClapToFindActivity activity;

    public ClapToFindInfoListener(ClapToFindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The info button is looked up on every click, so a button replaced after construction is
        // still the one passed on.
        ClapToFindActivity.dispatchButtonClick(this.activity, ClapToFindActivity.getInfoButton(this.activity));
    }
}
