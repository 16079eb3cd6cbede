/*
 * Starts a flash preview when its view is clicked by creating an inner FlashPreviewTask of the
 * settings activity, registering it through setPreviewTask and then executing it. Any exception
 * thrown by the checks or by the start is printed and swallowed, so a failed start leaves the
 * click without effect.
 */
package app.clap.listeners;

import android.view.View;

import app.notify.AppUtils;
import teltara.claptofindphone.Act.ClapSettingsActivity;

public class SettingsFlashPreviewListener implements View.OnClickListener {
    public final ClapSettingsActivity activity;

    public SettingsFlashPreviewListener(ClapSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The condition is evaluated left to right, so requestCameraPermission runs first and the
        // camera feature and previewing checks run only when it returns true.
        try {
            // Runs only when the permission check passes, the device has a camera, and no preview
            // is running. This stops a second task from starting while one is active. The 35 is
            // passed through unchanged.
            if (ClapSettingsActivity.requestCameraPermission(this.activity, 35) && AppUtils.hasCameraFeature(this.activity.getApplicationContext()) && !this.activity.previewing) {
                // The task handle is stored on the activity before the task runs: doInBackground
                // does nothing while previewTask is still null.
                ClapSettingsActivity.FlashPreviewTask task = this.activity.new FlashPreviewTask();
                ClapSettingsActivity.setPreviewTask(this.activity, task);
                task.execute(new Void[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
