// Stand-in for Google Mobile Ads' AdRequest (shrunk name c.d.b.b.a.d_2) and its Builder.
package c.d.b.b.a;

public class d_2 {
    /** The request as handed to an ad's load call. */
    public final Object a = this;

    /** AdRequest.Builder. */
    public static class a_2 {

        /** build. */
        public d_2 a() {
            return new d_2();
        }
    }
}
