// Stand-in for the support library's ActivityCompat (shrunk name a.b.h.a.b_2).
package a.b.h.a;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

public class b_2 {

    /** requestPermissions. */
    public static void a(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** shouldShowRequestPermissionRationale. */
    public static boolean a(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
