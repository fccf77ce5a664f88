/*
 * Closes the message RenameClickListener shows when the new name already exists, by cancelling
 * that dialog on click.
 */
package it.zab.bert.witransfer;

import android.content.DialogInterface;

final class ExistsDismissListener implements DialogInterface.OnClickListener {
    ExistsDismissListener(
            RenameClickListener renameClickListener) {
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        arg0.cancel();
    }
}
