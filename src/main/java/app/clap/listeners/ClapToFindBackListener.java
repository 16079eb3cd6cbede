/*
 * Click handler that makes a tap act like the back button by calling onBackPressed on the held
 * ClapToFindActivity.
 */
package app.clap.listeners;

import android.view.View;

import teltara.claptofindphone.Act.ClapToFindActivity;

public class ClapToFindBackListener implements View.OnClickListener {
    public final ClapToFindActivity activity;

    public ClapToFindBackListener(ClapToFindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
