/*
 * Cancels the dialog whose button was pressed, which also fires any cancel listener set on it. The
 * constructor argument is ignored.
 */
package it.zab.bert.witransfer;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener
{
    CancelDialogListener(FileActionDialogListener fileActionDialogListener) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
