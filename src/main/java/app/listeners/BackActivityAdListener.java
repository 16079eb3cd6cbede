package app.listeners;

import com.google.android.gms.ads.VideoController;

import teltara.claptofindphone.SplashExit36.Activitiess.BackActivity;

/**
 * No-op ad listener; the activity argument is not kept.
 */
public class BackActivityAdListener extends VideoController.VideoLifecycleCallbacks {
    public BackActivityAdListener(BackActivity activity) {
    }

    @Override
    public void onVideoEnd() {
    }
}
