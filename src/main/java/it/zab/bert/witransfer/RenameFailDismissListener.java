/*
 * Closes the message shown when renameTo fails, by cancelling that dialog on click; nothing else
 * happens.
 */
package it.zab.bert.witransfer;

import android.content.DialogInterface;

final class RenameFailDismissListener implements DialogInterface.OnClickListener {
    RenameFailDismissListener(
            RenameClickListener renameClickListener) {
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        arg0.cancel();
    }
}
