// Stand-in for a small device-check helper the app reaches under the shrunk name c.d.b.b.e.a.hP.
package c.d.b.b.e.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class hP {

    /** Whether this app may draw over other apps; always true below API 23. */
    public static boolean a(Context context) {
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
    }

    /** Opens the system page where the user lets this package draw over other apps. */
    public static void b(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())));
    }

    /** Whether the device maker is the given name, in any case. */
    public static boolean c(String manufacturer) {
        return Build.MANUFACTURER.equalsIgnoreCase(manufacturer);
    }
}
