/*
 * Handles the pick made in a file's action list for the entry at the stored adapter position.
 * Entry 0 opens a rename prompt, and its OK button hands the folder, the old name and the text
 * field to RenameClickListener. Entry 1 asks for confirmation before DeleteFileListener removes
 * the file. Any other index just cancels the list dialog.
 */
package it.zab.bert.witransfer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.WindowManager;
import android.widget.EditText;

import it.zab.bertolamidev.witransfer_pro.R;

import java.io.File;

final class FileActionDialogListener implements DialogInterface.OnClickListener {
    final SaveFolderItemLongClickListener parent;
    /**
     * Index into parent.activity.adapter; the File is looked up only when an entry is clicked, not
     * when the listener is built.
     */
    private final int position;

    FileActionDialogListener(SaveFolderItemLongClickListener saveFolderItemLongClickListener, int position) {
        parent = saveFolderItemLongClickListener;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        switch (arg1) {
            case 0: {
                File file = parent.activity.adapter.getItem(position);
                String oldNameStr = file.getName();
                // The folder path and the old name are captured as strings; RenameClickListener
                // rebuilds both paths from them.
                String parentStr = file.getParent();
                AlertDialog.Builder builder = new AlertDialog.Builder(parent.activity);
                builder.setTitle(parent.activity.getString(R.string.rinomina) + "  " + oldNameStr);
                builder.setMessage(parent.activity.getString(R.string.digitare_il_nuovo_nome));
                final EditText input = new EditText(parent.activity);
                input.setSingleLine();
                builder.setView(input);
                builder.setPositiveButton(parent.activity.getString(R.string.ok), new RenameClickListener(this, parentStr, oldNameStr, input));
                builder.setNegativeButton(parent.activity.getString(R.string.annulla), null);
                AlertDialog alertDialog = builder.show();
                // The soft keyboard is forced visible so the user can type at once; it is set on
                // the window of the dialog that show() returned.
                alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                // Prefills the current name and extends the selection to the end of the text, so
                // typing replaces the selected part of the name.
                input.setText(oldNameStr);
                input.extendSelection(input.getText().length());
                return;
            }
            case 1: {
                File file = parent.activity.adapter.getItem(
                        position);
                AlertDialog.Builder builder = new AlertDialog.Builder(parent.activity);
                // setCancelable(false) means only the Elimina or Annulla button can close the
                // confirmation.
                builder.setTitle(parent.activity.getString(R.string.eliminare_il_file)).setMessage(
                        file.getName())
                        .setCancelable(false)
                        .setPositiveButton(parent.activity
                                        .getString(R.string.elimina),
                                new DeleteFileListener(this, file)
                        )
                        .setNegativeButton(parent.activity.getString(
                                R.string.annulla), new CancelDialogListener(this));
                AlertDialog alert = builder.create();
                alert.show();
                return;
            }
        }
        // Reached only for entries other than 0 and 1, since both of those cases return.
        arg0.cancel();
    }
}
