/*
 * A lazily created singleton that stores strings in a private preferences file named after the
 * app-name string resource.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import teltara.claptofindphone.R;

public class PreferenceHelper {
    public static Context appContext;
    public static PreferenceHelper instance;
    public static String appName;

    /**
     * Each call replaces the static context and file name with the caller's, even when the
     * instance already exists. Reads and writes therefore use whichever context called most
     * recently.
     */
    public static PreferenceHelper getInstance(Context context) {
        appContext = context;
        appName = context.getString(R.string.app_name);
        if (instance == null) {
            instance = new PreferenceHelper();
        }
        return instance;
    }

    public void putString(String key, String value) {

        SharedPreferences.Editor editor = appContext.getSharedPreferences(appName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Before any getInstance call the context is null, so an empty string is returned without
     * reading the file.
     */
    public String getString(String key) {
        if (appContext != null)
            return appContext.getSharedPreferences(appName, Context.MODE_PRIVATE).getString(key, "");
        return "";
    }
}
