/*
 * Broadcast receiver bound to one clap service. A screen-off broadcast starts monitoring, and a
 * screen-on broadcast stops noise monitoring.
 */
package app.clap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import teltara.claptofindphone.service.ClapFlashService;

public class ScreenReceiver extends BroadcastReceiver {
    public final ClapFlashService service;

    public ScreenReceiver(ClapFlashService service) {
        super();
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("mLockscreenReceiver", "ClapFlashService");
        // With a null context the broadcast is ignored entirely.
        if (context != null) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                Log.e("ClapFlashService", "ACTION_SCREEN_OFF");
                // The running flag keeps repeated screen-off broadcasts from initializing and
                // scheduling a second time while monitoring is already active.
                if (!ClapFlashService.isRunning(service)) {
                    ClapFlashService.setRunning(service, true);
                    ClapFlashService.runInitialize(service);
                    ClapFlashService.runScheduleAlert(service);
                }
            }
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                Log.e("ClapFlashService", "ACTION_SCREEN_ON");
                service.stopNoiseMonitoring();
            }
        }
    }
}
