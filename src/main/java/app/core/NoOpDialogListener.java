/*
 * Dialog click listener, built around an AlertDialogFragment, whose onClick performs no action
 * when a button is pressed.
 */
package app.core;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {

    private AlertDialogFragment dialogFragment;

    NoOpDialogListener(AlertDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
