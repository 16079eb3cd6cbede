/*
 * Touch listener that calls AppConstants.applyPressEffect with Splash_Activity_2 as its context
 * and the touched view.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.util.AppConstants;
import teltara.claptofindphone.SplashExit36.Activitiess.Splash_Activity_2;

/**
 * Press-feedback touch listener for Splash_Activity_2's more button. It never consumes the event,
 * so the view's own click handling still runs.
 */
public class SplashTwoMorePressEffectListener implements View.OnTouchListener {
    public final Splash_Activity_2 activity;

    public SplashTwoMorePressEffectListener(Splash_Activity_2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The event is not read, so the effect is applied again on move and up events, not only on
        // the first touch.
        AppConstants.applyPressEffect(activity, v);
        // Returning false leaves the touch unconsumed, so click listeners on the same view still
        // fire.
        return false;
    }
}
