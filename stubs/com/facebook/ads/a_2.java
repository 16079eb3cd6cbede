// Stand-in for Facebook Audience Network's Ad (shrunk name com.facebook.ads.a_2): what listeners
// are told about.
package com.facebook.ads;

public interface a_2 {
}
