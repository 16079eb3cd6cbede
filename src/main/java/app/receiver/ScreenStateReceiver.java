/*
 * Listens for screen on and off broadcasts and passes the state to a
 * NotificationAccessibilityService through its static setScreenOff: true on screen off, false on
 * screen on. The platform delivers these two actions only to receivers registered in code, so this
 * receiver must be registered at runtime with a matching filter.
 */
package app.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import teltara.claptofindphone.accessibility.NotificationAccessibilityService;

public class ScreenStateReceiver extends BroadcastReceiver {
    public final NotificationAccessibilityService service;

    public ScreenStateReceiver(NotificationAccessibilityService service) {
        this.service = service;
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("onReceive", "onReceive");
        // Any other action fails both checks and changes nothing.
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            Log.e("Notification ACTION_SCREEN_OFF", "ACTION_SCREEN_OFF");
            NotificationAccessibilityService.setScreenOff(this.service, true);
        }
        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            Log.e("Notification ACTION_SCREEN_ON", "ACTION_SCREEN_ON");
            NotificationAccessibilityService.setScreenOff(this.service, false);
        }
    }
}
