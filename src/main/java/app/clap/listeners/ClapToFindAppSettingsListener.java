/*
 * Dialog click handler for ClapToFindActivity that opens the Android app-details settings page of
 * this app, ignoring which button fired.
 */
package app.clap.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import teltara.claptofindphone.Act.ClapToFindActivity;

public class ClapToFindAppSettingsListener implements DialogInterface.OnClickListener {
    public final ClapToFindActivity activity;

    public ClapToFindAppSettingsListener(ClapToFindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The package: URI built from getPackageName() makes the settings action open this app's
        // own page.
        Intent intentSettings = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", this.activity.getPackageName(), null));
        intentSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.activity.startActivity(intentSettings);
    }
}
