/*
 * Dialog button handler for ClapSettingsActivity whose onClick does nothing; the activity argument
 * is neither stored nor used.
 */
package app.clap.listeners;

import android.content.DialogInterface;

import teltara.claptofindphone.Act.ClapSettingsActivity;

public class SettingsEmptyDialogListener implements DialogInterface.OnClickListener {
    public SettingsEmptyDialogListener(ClapSettingsActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
