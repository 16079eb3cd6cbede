/*
 * Dialog button handler for ClapToFindActivity whose onClick does nothing; the activity argument
 * is neither stored nor used.
 */
package app.clap.listeners;

import android.content.DialogInterface;

import teltara.claptofindphone.Act.ClapToFindActivity;

public class ClapToFindEmptyDialogListener implements DialogInterface.OnClickListener {
    public ClapToFindEmptyDialogListener(ClapToFindActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
