// Stand-in for a Facebook Audience Network internal event handler (shrunk name com.facebook.ads.b.u.g).
package com.facebook.ads.b.u;

public interface g extends e {
    void a(String h);
}
