/*
 * Wraps the default SharedPreferences for the given context; they are fetched once in the
 * constructor and exposed through a public, reassignable field.
 */
package app.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Holds the app's default shared preferences.
 */
public class PreferenceHelper {
    public SharedPreferences sharedPreferences;

    public PreferenceHelper(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
