// Stand-in for Facebook Audience Network's AdSettings, for its multiprocess support mode.
package com.facebook.ads;

public class AdSettings {

    public enum MultiprocessSupportMode {
        MULTIPROCESS_SUPPORT_MODE_OFF
    }
}
