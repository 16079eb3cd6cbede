/*
 * Plays the press animation on a view for every touch event and leaves the event unhandled.
 */
package app.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import teltara.claptofindphone.R;

public final class PressAnimationListener implements View.OnTouchListener {
    public final Context context;

    public PressAnimationListener(Context context) {
        this.context = context;
    }

    /**
     * Every event, including moves and the release, restarts the animation. Returning false lets
     * click and long-press handling continue.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        view.startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.press));
        return false;
    }
}
