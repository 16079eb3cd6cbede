// Stand-in for Facebook Audience Network's InterstitialAdListener (shrunk name com.facebook.ads.v).
package com.facebook.ads;

public interface v {

    /** Loaded. */
    void a(a_2 ad);

    /** Failed to load. */
    void a(a_2 ad, i error);

    /** Clicked. */
    void b(a_2 ad);

    /** Impression logged. */
    void c(a_2 ad);

    void d(a_2 ad);

    void e(a_2 ad);
}
