// Stand-in for Facebook Audience Network's native ad model (shrunk name com.facebook.ads.b.b.z).
package com.facebook.ads.b.b;

import com.facebook.ads.b.u.e;

import java.util.Map;

public class z {
    /** Whether the listener F has been told. */
    public boolean E;
    public e F;
    public String h;
    /** The call to action's target. */
    public String d;
    /** The ad's texts by key, such as "body". */
    public Map<String, String> e;

    /** Whether the model is valid. */
    public boolean c() {
        return false;
    }
}
