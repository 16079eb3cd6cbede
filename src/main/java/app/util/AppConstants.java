/*
 * Holds fixed app identifiers and store links, and attaches the shared press animation to a view.
 */
package app.util;

import android.content.Context;
import android.view.View;

public class AppConstants {
    public static int appCode = 1251;
    public static String playStoreUrl = "https://play.google.com/store/apps/details?id=com.example.claptofindphone";
    public static String developerUrl = "https://play.google.com/store/apps/developer?id=Sample+App+Studio";
    public static String blogUrl = "https://sampleappstudio.example/";
    public static String storeGcmUrl = "http://store.example/service/storeGCM/sample_app_studio";
    public static String appName = "Clap to Find Phone";

    /**
     * Replaces any touch listener already set on the view. Because the press listener returns
     * false, clicks still reach the view's click listener.
     */
    public static void applyPressEffect(Context context, View view) {
        view.setOnTouchListener(new PressAnimationListener(context));
    }

}
