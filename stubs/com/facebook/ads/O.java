// Stand-in for Facebook Audience Network's NativeAdListener (shrunk name com.facebook.ads.O).
package com.facebook.ads;

public interface O {

    /** Loaded. */
    void a(a_2 ad);

    /** Failed to load. */
    void a(a_2 ad, i error);

    /** Clicked. */
    void b(a_2 ad);

    /** Impression logged. */
    void c(a_2 ad);
}
