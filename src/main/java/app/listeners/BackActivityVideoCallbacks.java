/*
 * Video lifecycle callbacks that override only onVideoEnd, with an empty body; every other
 * callback keeps the VideoLifecycleCallbacks behaviour.
 */
package app.listeners;

import com.google.android.gms.ads.VideoController;

import teltara.claptofindphone.SplashExit36.Activitiess.BackActivity;

/**
 * No-op video callbacks for the exit screen's native ad; the activity argument is not kept.
 */
public class BackActivityVideoCallbacks extends VideoController.VideoLifecycleCallbacks {
    public BackActivityVideoCallbacks(BackActivity activity) {
    }

    @Override
    public void onVideoEnd() {
    }
}
