/*
 * Click handler that forwards a tap to the held FlashOnClapActivity's onBackPressed, so the view
 * acts like the system back button.
 */
package app.clap.listeners;

import android.view.View;

import teltara.claptofindphone.Act.FlashOnClapActivity;

public class BackPressListener implements View.OnClickListener {
    public final FlashOnClapActivity activity;

    public BackPressListener(FlashOnClapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
