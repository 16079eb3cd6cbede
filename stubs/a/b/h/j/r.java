// Stand-in for the support library's ViewCompat (shrunk name a.b.h.j.r).
package a.b.h.j;

import android.support.v4.view.ViewCompat;
import android.view.View;

public class r {

    /** setElevation. */
    public static void a(View view, float elevation) {
        ViewCompat.setElevation(view, elevation);
    }
}
