/*
 * Wraps one private SharedPreferences file that holds the app's settings, with key names for clap,
 * flash, mode and schedule options kept as static strings. Every getter and putter opens the file
 * by name through getPrefs, so all callers share the same store. Writes use commit, which saves
 * synchronously on the calling thread. The two-argument getters fall back to false, 0 or an empty
 * string when a key is missing.
 */
package app.notify;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefStore {

    /**
     * Each string is the name under which a value is stored in the file. Changing one leaves data
     * saved under the old name unreachable.
     */
    public static String keyTimeFrom = "time_from";
    public static String keyTimeTo = "time_to";
    public static String keyClapNotifyOnlyWhenLocked = "isClapNotifyOnlyWhenLocked";
    public static String keyAllApps = "all_apps";
    public static String keyBatteryPercent = "battery_percent";
    public static String keyClapAlertVolume = "clap_alert_volume";
    public static String keyClapFlashOffDelay = "clap_flash_off_delay";
    public static String keyClapFlashOnDelay = "clap_flash_on_delay";
    public static String keyClapFrequency = "clap_frequency";
    public static String keyClapSelectedTone = "clap_selected_tone";
    public static String keyClapSelectedToneName = "clap_selected_tone_name";
    public static String keyDateFrom = "date_from";
    public static String keyDateTo = "date_to";
    public static String keyFlashCount = "flash_count";
    public static String keyFlashOffDelay = "flash_off_delay";
    public static String keyFlashOnDelay = "flash_on_delay";
    public static String keyIsAutoStarted = "is_auto_started";
    public static String keyIsCallServiceStart = "is_call_service_start";
    public static String keyIsClapFlash = "is_clap_flash";
    public static String keyIsClapNotify = "is_clap_notify";
    public static String keyIsClapServiceStart = "is_clap_service_start";
    public static String keyIsDndMode = "is_dnd_mode";
    public static String keyIsInNormalMode = "is_in_normal_mode";
    public static String keyIsInSilentMode = "is_in_silent_mode";
    public static String keyIsInVibrateMode = "is_in_vibrate_mode";
    public static String keyIsMsgServiceStart = "is_msg_service_start";
    public static String keyIsOnlyWhenLocked = "is_only_when_locked";
    public static String keyIsScreenOff = "is_screen_off";
    /**
     * Changing this name points every method at a different, initially empty store.
     */
    public static String prefsFileName = "clap_to_find_phone_shared_prefs";

    /**
     * Tells a stored false or 0 apart from a missing key, which the getters alone cannot do.
     */
    public static boolean hasKey(Context context, String key) {
        return getPrefs(context).contains(key);
    }

    /**
     * Throws ClassCastException if the key holds a value of another type. The same applies to
     * getBoolean and getString.
     */
    public static int getInt(Context context, String key, int defaultValue) {
        return getPrefs(context).getInt(key, defaultValue);
    }

    /**
     * Fetches the preferences object on each call. The platform caches it per file name, so
     * repeated lookups do not reread the file.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
    }

    public static void putInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).commit();
    }


    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPrefs(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        return getPrefs(context).getBoolean(key, false);
    }

    public static int getInt(Context context, String key) {
        return getPrefs(context).getInt(key, 0);
    }

    public static String getString(Context context, String key) {
        return getPrefs(context).getString(key, "");
    }
}
