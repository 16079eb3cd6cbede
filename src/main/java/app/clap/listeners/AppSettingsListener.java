/*
 * Dialog click handler that sends the user to the Android app-details settings page for the
 * package of the held FlashOnClapActivity; the dialog and button index are ignored.
 */
package app.clap.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import teltara.claptofindphone.Act.FlashOnClapActivity;

public class AppSettingsListener implements DialogInterface.OnClickListener {
    public final FlashOnClapActivity activity;

    public AppSettingsListener(FlashOnClapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Uri.fromParts("package", name, null) yields a package: URI naming this app, which
        // selects its own details page.
        Intent intentSettings = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", this.activity.getPackageName(), null));
        intentSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.activity.startActivity(intentSettings);
    }
}
