package app.clap.listeners;

import android.content.Intent;

import app.notify.AppUtils;
import app.notify.PrefStore;
import teltara.claptofindphone.Act.ClapToFindActivity;
import teltara.claptofindphone.service.ClapFlashService;

/**
 * Notification-access callback for the clap-to-find screen.
 */
public class ClapToFindFlashCallback implements AppUtils.NotificationAccessCallback {
    public final ClapToFindSearchListener listener;

    public ClapToFindFlashCallback(ClapToFindSearchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAccessRequired() {
        PrefStore.putBoolean(this.listener.activity.getApplicationContext(), PrefStore.keyIsClapServiceStart, false);
        // The Intent is built from the static currentActivity, not from the listener's activity.
        this.listener.activity.stopService(new Intent(ClapToFindActivity.currentActivity, ClapFlashService.class));
    }

    @Override
    public void onNotSupported() {
        // Unlike FlashCallback, checkPermissionsAndOpenFindScreen is not wrapped in a try, so
        // its errors reach the caller.
        ClapToFindActivity.checkPermissionsAndOpenFindScreen(this.listener.activity);
    }

    @Override
    public void onAccessGranted() {
        ClapToFindActivity.checkPermissionsAndOpenFindScreen(this.listener.activity);
    }
}
