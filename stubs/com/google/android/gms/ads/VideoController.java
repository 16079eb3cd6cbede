// Stand-in for Google Mobile Ads' VideoController, for its VideoLifecycleCallbacks.
package com.google.android.gms.ads;

public class VideoController {

    public abstract static class VideoLifecycleCallbacks {

        /** The video ended. */
        public void a() {
        }
    }
}
