// Stand-in for Google Mobile Ads' UnifiedNativeAd (shrunk name c.d.b.b.a.b.j). None is ever
// loaded here.
package c.d.b.b.a.b;

public class j {

    /** destroy. */
    public void a() {
    }

    /** Sets the video lifecycle callbacks; the stand-in has no video. */
    public void a(c.d.b.b.a.j.a_2 callbacks) {
    }

    /** OnUnifiedNativeAdLoadedListener. */
    public interface a_2 {
        void a(j ad);
    }
}
