/*
 * Click handler that makes a tap act like the back button by calling onBackPressed on the held
 * ClapInfoActivity.
 */
package app.clap.listeners;

import android.view.View;

import teltara.claptofindphone.Act.ClapInfoActivity;

public class ClapInfoBackListener implements View.OnClickListener {
    public final ClapInfoActivity activity;

    public ClapInfoBackListener(ClapInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
