/*
 * Dialog click handler for ClapSettingsActivity that opens the Android app-details settings page
 * of this app, ignoring the dialog and which button was pressed.
 */
package app.clap.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import teltara.claptofindphone.Act.ClapSettingsActivity;

public class SettingsAppDetailsListener implements DialogInterface.OnClickListener {
    public final ClapSettingsActivity activity;

    public SettingsAppDetailsListener(ClapSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Uri.fromParts("package", name, null) produces a package: URI naming this app, which
        // picks its details page.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", this.activity.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.activity.startActivity(intent);
    }
}
