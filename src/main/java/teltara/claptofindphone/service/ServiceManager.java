/*
 * Restarts the app's background services after the device boots, based on flags saved in
 * PrefStore. onReceive stores the incoming context in the context field and uses it for every
 * later step. If the message flag is set, it starts NotificationAccessibilityService only when
 * isServiceEnabled finds that service among the enabled accessibility services. If the call flag
 * is set and the lock-only flag is not, it starts FlashAlertService with the screen-off extra
 * false.
 */
package teltara.claptofindphone.service;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.accessibility.AccessibilityManager;

import java.util.List;

import app.notify.PrefStore;

import teltara.claptofindphone.accessibility.NotificationAccessibilityService;

public class ServiceManager extends BroadcastReceiver {

    public Context context;
    /**
     * Used as the sub-package segment when building the accessibility service id in onReceive.
     */
    public String serviceType = "accessibility";
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("ServiceManager", "onReceive");
        this.context = context;
        // Broadcasts with any other action are ignored.
        if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
            Log.e("ServiceManager", "BOOT_ACTION");
            if (PrefStore.getBoolean(this.context, PrefStore.keyIsMsgServiceStart)) {
                // The id must match AccessibilityServiceInfo.getId() exactly, e.g. package "p"
                // gives "p/.accessibility.NotificationAccessibilityService"; any other form makes
                // the check fail and the service is not started.
                if (isServiceEnabled(this.context, this.context.getPackageName() + "/." + serviceType + "." + NotificationAccessibilityService.class.getSimpleName()))
                    this.context.startService(new Intent(this.context, NotificationAccessibilityService.class));
            }

            if (PrefStore.getBoolean(this.context, PrefStore.keyIsCallServiceStart)) {
                if (PrefStore.getBoolean(this.context, PrefStore.keyIsOnlyWhenLocked)) {
                    // No service is started in this mode.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    } else {
                    }
                } else {
                    // From Android O, a service started from the background must be started with
                    // startForegroundService, and the service must then call startForeground soon
                    // after or the system stops it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Intent serviceIntent = new Intent(this.context, FlashAlertService.class);
                        serviceIntent.putExtra("isScreenOff", false);
                        this.context.startForegroundService(serviceIntent);
                    } else {
                        Intent serviceIntent = new Intent(this.context, FlashAlertService.class);
                        serviceIntent.putExtra("isScreenOff", false);
                        this.context.startService(serviceIntent);
                    }
                }
            }
        }
    }

    /**
     * The string service name triggers the lint check. The all-feedback mask lists every enabled
     * service.
     */
    @SuppressLint("WrongConstant")
    public boolean isServiceEnabled(Context context, String id) {
        // "accessibility" is the same value as Context.ACCESSIBILITY_SERVICE.
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService("accessibility");
        List<AccessibilityServiceInfo> enabledAccessibilityServiceList = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);

        // Returns true on the first match; an empty list or no match gives false.
        for (AccessibilityServiceInfo serviceInfo : enabledAccessibilityServiceList) {
            Log.e("ACCESSIBILITY_SERVICE", serviceInfo.getId());
            if (id.equals(serviceInfo.getId())) {
                return true;
            }
        }
        return false;
    }
}
