/*
 * Handles the notification-access result for FlashToggleListener: it either stops the clap service
 * or continues to the permission check that starts it.
 */
package app.clap.listeners;

import android.content.Intent;

import app.notify.AppUtils;
import app.notify.PrefStore;
import teltara.claptofindphone.Act.FlashOnClapActivity;
import teltara.claptofindphone.service.ClapFlashService;

public class FlashCallback implements AppUtils.NotificationAccessCallback {
    public final FlashToggleListener listener;

    public FlashCallback(FlashToggleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAccessRequired() {
        // The start flag is saved as false before the service is stopped, so the stored state
        // matches the stop.
        PrefStore.putBoolean(this.listener.activity.getApplicationContext(), PrefStore.keyIsClapServiceStart, false);
        this.listener.activity.stopService(new Intent(this.listener.activity.hostActivity, ClapFlashService.class));
    }

    /**
     * No support is handled like granted access; any Throwable from the permission check is
     * printed and swallowed.
     */
    @Override
    public void onNotSupported() {
        try {
            FlashOnClapActivity.checkPermissionsAndStartService(this.listener.activity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAccessGranted() {
        try {
            FlashOnClapActivity.checkPermissionsAndStartService(this.listener.activity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
