/*
 * No-op dialog button handler for FlashOnClapActivity; onClick ignores its arguments and the
 * constructor discards the activity.
 */
package app.clap.listeners;

import android.content.DialogInterface;

import teltara.claptofindphone.Act.FlashOnClapActivity;

public class EmptyDialogListener implements DialogInterface.OnClickListener {
    public EmptyDialogListener(FlashOnClapActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
