// Stand-in for Google Mobile Ads' AdRequest and its Builder.
package com.google.android.gms.ads;

public class AdRequest {
    /** The request as handed to an ad's load call. */
    public final Object a = this;

    public static class Builder {

        /** build. */
        public AdRequest a() {
            return new AdRequest();
        }
    }
}
