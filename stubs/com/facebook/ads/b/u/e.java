// Stand-in for a Facebook Audience Network internal listener type (shrunk name com.facebook.ads.b.u.e).
package com.facebook.ads.b.u;

public interface e {
}
