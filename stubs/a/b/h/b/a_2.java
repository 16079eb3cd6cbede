// Stand-in for the support library's ContextCompat (shrunk name a.b.h.b.a_2).
package a.b.h.b;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class a_2 {

    /** checkSelfPermission: 0 when granted, -1 when not. */
    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
