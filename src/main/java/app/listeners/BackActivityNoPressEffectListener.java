/*
 * Touch listener that applies AppConstants.applyPressEffect to the touched view, using the held
 * back activity as its context.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.util.AppConstants;
import teltara.claptofindphone.SplashExit36.Activitiess.BackActivity;

/**
 * Press-feedback touch listener for the exit dialog's No button, identical to
 * BackActivityYesPressEffectListener.
 */
public class BackActivityNoPressEffectListener implements View.OnTouchListener {
    public final BackActivity activity;

    public BackActivityNoPressEffectListener(BackActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The event is never inspected, so the effect is applied on down, move and up alike.
        AppConstants.applyPressEffect(activity, v);
        // False lets the view's click listener still run.
        return false;
    }
}
