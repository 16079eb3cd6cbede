// Stand-in for Google Mobile Ads' AdListener.
package com.google.android.gms.ads;

/**
 * Ad callbacks, all empty unless overridden. a(int) is a failed load with its error code (3 is no
 * fill).
 */
public abstract class AdListener {

    /** The ad was closed. */
    public void a() {
    }

    /** The ad failed to load. */
    public void a(int errorCode) {
    }

    public void c() {
    }

    /** The ad loaded. */
    public void d() {
    }

    public void e() {
    }
}
