/*
 * Touch listener that ignores its service argument and returns false for every event, so it never
 * consumes a touch.
 */
package app.clap;

import android.view.MotionEvent;
import android.view.View;

import teltara.claptofindphone.service.ClapFlashService;

public class NoOpTouchListener implements View.OnTouchListener {
    public NoOpTouchListener(ClapFlashService service) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
