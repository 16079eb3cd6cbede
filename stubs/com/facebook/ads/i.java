// Stand-in for Facebook Audience Network's AdError (shrunk name com.facebook.ads.i).
package com.facebook.ads;

public class i {
    /** The message. */
    public final String e;

    public i(String message) {
        this.e = message;
    }
}
