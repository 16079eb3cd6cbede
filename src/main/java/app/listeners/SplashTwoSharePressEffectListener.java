/*
 * Touch listener that applies AppConstants.applyPressEffect to the touched view with the held
 * Splash_Activity_2 as context.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.util.AppConstants;
import teltara.claptofindphone.SplashExit36.Activitiess.Splash_Activity_2;

/**
 * Press-feedback touch listener for Splash_Activity_2's share button.
 */
public class SplashTwoSharePressEffectListener implements View.OnTouchListener {
 public final Splash_Activity_2 activity;

 public SplashTwoSharePressEffectListener(Splash_Activity_2 activity) {
  this.activity = activity;
 }

 @Override
 public boolean onTouch(View v, MotionEvent event) {
  // Down, move and up events all reapply the effect, because the action is not checked.
  AppConstants.applyPressEffect(activity, v);
  // False keeps the event flowing to the view's normal click handling.
  return false;
 }
}
