package app.clap.listeners;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import teltara.claptofindphone.Act.ClapSettingsActivity;

/**
 * Opens the system app-details page for this package, so denied permissions can be changed outside
 * the app.
 */
public class SettingsAppDetailsListener implements DialogInterface.OnClickListener {
    public final ClapSettingsActivity activity;

    public SettingsAppDetailsListener(ClapSettingsActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", this.activity.getPackageName(), null));
        // FLAG_ACTIVITY_NEW_TASK; the WrongConstant lint is suppressed because a raw int is used.
        intent.addFlags(268435456);
        this.activity.startActivity(intent);
    }
}
