/*
 * Static helpers that create storage folders, seed default clap settings in PrefStore, ask for
 * notification-listener access, check device traits and build a notification for a foreground
 * service. Notification access reports its result through a NotificationAccessCallback held in a
 * static field, and each request replaces that field. The wake lock and running flag are shared
 * static state that this file declares but never sets.
 */
package app.notify;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import c.d.b.b.e.a.hP;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

@SuppressLint("WrongConstant")
public class AppUtils {
    /**
     * Holds the callback passed to the most recent requestNotificationAccess call.
     */
    public static NotificationAccessCallback callback = null;
    public static PowerManager.WakeLock wakeLock = null;
    public static boolean serviceRunning = false;
    /**
     * Both paths sit under the root of external storage. The second path lies one level deeper,
     * under a parent folder with a different name.
     */
    public static String appDirPath = Environment.getExternalStorageDirectory().getPath() + "/" + "Clap to Find My Phone";
    public static String appSubDirPath = Environment.getExternalStorageDirectory().getPath() + "/" + "Clap to Find Phone" + "/" + "Clap to Find My Phone";

    public interface NotificationAccessCallback {
        void onAccessGranted();

        void onAccessRequired();

        void onNotSupported();
    }

    public static void createAppDirectories(Context context) {
        // The sub-folder sits in a parent of its own, which mkdirs creates with it.
        if (!new File(appDirPath).exists()) {
            new File(appDirPath).mkdir();
        }
        File newFolder = new File(appSubDirPath);
        if (!newFolder.exists()) {
            newFolder.mkdirs();
        }

        // Each default is written only when its key is absent, so values the user has already
        // changed survive later calls.
        if (!PrefStore.hasKey(context, PrefStore.keyClapFrequency)) {
            PrefStore.putInt(context, PrefStore.keyClapFrequency, 4);
        }

        if (!PrefStore.hasKey(context, PrefStore.keyIsClapNotify)) {
            PrefStore.putBoolean(context, PrefStore.keyIsClapNotify, false);
        }

        if (!PrefStore.hasKey(context, PrefStore.keyIsClapFlash)) {
            PrefStore.putBoolean(context, PrefStore.keyIsClapFlash, false);
        }

        // The two flash delays are handled as a pair. If either one is missing, both are set to
        // 100, which overwrites the one that was present.
        if (!PrefStore.hasKey(context, PrefStore.keyClapFlashOnDelay) || !PrefStore.hasKey(context, PrefStore.keyClapFlashOffDelay)) {
            PrefStore.putInt(context, PrefStore.keyClapFlashOnDelay, 100);
            PrefStore.putInt(context, PrefStore.keyClapFlashOffDelay, 100);
        }

        if (!PrefStore.hasKey(context, PrefStore.keyClapAlertVolume)) {
            PrefStore.putInt(context, PrefStore.keyClapAlertVolume, 10);
        }

    }


    public static void requestNotificationAccess(Context context, NotificationAccessCallback accessCallback) {
        callback = accessCallback;
        // Access is reported through onNotSupported when the hP.c check returns false or the API
        // level is below 19.
        if (!hP.c("OPPO") || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            callback.onNotSupported();
            return;
        }
        try {
            // The secure setting lists the enabled listener components as one string, and a
            // substring match on the package name counts as granted. If the setting is null,
            // contains throws and the catch reports onAccessRequired.
            if (Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners").contains(context.getPackageName())) {
                callback.onAccessGranted();
                return;
            }
            // onAccessRequired fires before the settings screen is opened.
            callback.onAccessRequired();
            Intent settingsIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 ? new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS") : new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            context.startActivity(settingsIntent);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onAccessRequired();
        }
    }


    public static boolean isMiuiDevice() {
        // The manufacturer must match exactly, case included. Only then is the system build.prop
        // read.
        if (!Build.MANUFACTURER.equals("Xiaomi")) {
            return false;
        }
        try {
            Properties prop = new Properties();
            prop.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
            // Any one of the three properties being present is enough to return true. An
            // unreadable file returns false.
            if (prop.getProperty("ro.miui.ui.version.code", null) == null && prop.getProperty("ro.miui.ui.version.name", null) == null && prop.getProperty("ro.miui.internal.storage", null) == null) {
                return false;
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean hasCameraFeature(Context context) {
        return context.getPackageManager().hasSystemFeature("android.hardware.camera.any");
    }

    /**
     * Keeps the text before the first dot, so "12.5" becomes "12", and text without a dot comes
     * back unchanged. Text that starts with a dot, such as ".5", gives an empty string.
     */
    public static String trimAfterDot(String text) {
        return text.contains(".") ? text.split("\\.")[0] : text;
    }


    /**
     * Returns null below API 26, so callers must check.
     */
    public static Notification buildForegroundNotification(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }
        Log.e("onCreate: ", "in notification");
        // Creating a channel with an id that already exists updates that channel rather than
        // adding a second one, so repeated calls are harmless.
        NotificationChannel notificationChannel = new NotificationChannel("service_channel", "Channel title", NotificationManager.IMPORTANCE_DEFAULT);
        ((NotificationManager) context.getSystemService("notification")).createNotificationChannel(notificationChannel);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "service_channel");
        builder.setContentTitle("");
        builder.setContentText("");
        return builder.build();
    }
}
