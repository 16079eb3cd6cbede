// Stand-in for Google Mobile Ads' VideoController.VideoLifecycleCallbacks (shrunk name
// c.d.b.b.a.j.a_2).
package c.d.b.b.a.j;

public abstract class a_2 {

    /** The video ended. */
    public void a() {
    }
}
