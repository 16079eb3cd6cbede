// Stand-in for Facebook Audience Network's AdError.
package com.facebook.ads;

public class AdError {
    /** The message. */
    public final String e;

    public AdError(String message) {
        this.e = message;
    }
}
