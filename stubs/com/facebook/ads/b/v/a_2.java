// Stand-in for the settings store inside Facebook Audience Network's AdSettings (shrunk name
// com.facebook.ads.b.v.a_2).
package com.facebook.ads.b.v;

import java.util.HashSet;
import java.util.Set;

public class a_2 {
    /** Whether multiprocess support is off. */
    public static boolean e;
    private static final Set<String> testDevices = new HashSet<>();

    /** The test device ids; callers add to it. */
    public static Set<String> a() {
        return testDevices;
    }
}
