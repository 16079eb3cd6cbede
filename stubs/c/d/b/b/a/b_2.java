// Stand-in for Google Mobile Ads' AdListener (shrunk name c.d.b.b.a.b_2).
package c.d.b.b.a;

/**
 * Ad callbacks, all empty unless overridden. a(int) is a failed load with its error code (3 is no
 * fill).
 */
public abstract class b_2 {

    /** The ad was closed. */
    public void a() {
    }

    /** The ad failed to load. */
    public void a(int errorCode) {
    }

    public void c() {
    }

    /** The ad loaded. */
    public void d() {
    }

    public void e() {
    }
}
