// Stand-in for the inside of Facebook Audience Network's NativeAd (shrunk name
// com.facebook.ads.b.w.n). Empty, as nothing loads.
package com.facebook.ads.b.w;

import com.facebook.ads.b.b.z;

public class n {
    /** The ad's model; null until loaded. */
    public z k;

    /** Whether the ad is loaded. */
    public boolean b() {
        return false;
    }

    /** A text of the ad by its key, such as "advertiser_name". */
    public String a(String key) {
        return null;
    }
}
