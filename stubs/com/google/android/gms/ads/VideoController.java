// Stand-in for Google Mobile Ads' VideoController. The stand-in has no video.
package com.google.android.gms.ads;

public class VideoController {

    /**
     * The callbacks are never called here.
     */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {

        public void onVideoEnd() {
        }
    }
}
