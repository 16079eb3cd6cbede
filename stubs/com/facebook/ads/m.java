// Stand-in for Facebook Audience Network's multiprocess support mode (shrunk name com.facebook.ads.m).
package com.facebook.ads;

public enum m {
    MULTIPROCESS_SUPPORT_MODE_OFF
}
