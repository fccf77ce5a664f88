/*
 * Renames a file when OK is pressed in the rename prompt. It builds the old and new paths from the
 * folder and the typed name. If the target already exists it shows a message and stops; if
 * renameTo fails it reports that. On success it redirects the saved destination preference when
 * that preference pointed at the renamed path, then reloads the folder listing.
 */
package it.zab.bert.witransfer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import it.zab.bertolamidev.witransfer_pro.R;

import java.io.File;

final class RenameClickListener implements DialogInterface.OnClickListener {
    /**
     * oldFile and newFile are rebuilt on every click, so they only hold the last attempt.
     */
    private File oldFile;
    private File newFile;
    private FileActionDialogListener parent;
    private final String parentPath;
    private final String oldName;
    private final EditText nameField;

    RenameClickListener(FileActionDialogListener
                                fileActionDialogListener,
                        String parentPath, String oldName, EditText nameField) {
        this.parent = fileActionDialogListener;
        this.parentPath = parentPath;
        this.oldName = oldName;
        this.nameField = nameField;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        // For example, folder "/sdcard/Foto" plus the separator plus "a.jpg" gives
        // "/sdcard/Foto/a.jpg". The typed text is used as it is, without trimming.
        StringBuilder stringBuilder = new StringBuilder(parentPath);
        stringBuilder.append(File.separator);
        oldFile = new File(stringBuilder.toString() + oldName);
        newFile = new File(stringBuilder.toString() + nameField.getText().toString());
        // The existence check comes before renameTo, so no rename onto an existing name is tried.
        // Pressing OK with the unchanged old name also lands here, because that file still exists.
        if (newFile.exists()) {
            AlertDialog.Builder messageBuilder = new AlertDialog.Builder(parent.parent.activity);
            messageBuilder.setMessage(parent.parent.activity.getString(R.string.file) + " " + newFile.getName() + " " + parent.parent.activity.getString(R.string.esistente_impossibile_rinominare)).setCancelable(false).setPositiveButton(parent.parent.activity.getString(R.string.ok), new ExistsDismissListener(this));
            AlertDialog alert = messageBuilder.create();
            alert.show();
            return;
        } else if (!oldFile.renameTo(newFile)) {
            AlertDialog.Builder messageBuilder = new AlertDialog.Builder(parent.parent.activity);
            messageBuilder.setMessage(parent.parent.activity.getString(R.string.impossibile_rinominare) + "\n !").setCancelable(false).setPositiveButton(parent.parent.activity.getString(R.string.ok), new RenameFailDismissListener(this));
            AlertDialog alert = messageBuilder.create();
            alert.show();
        } else {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(parent.parent.activity);
            String defaultPath = ActivityPreferenze.defaultSavePath(parent.parent.activity);
            // Falls back to the default save path when none is stored, so the comparison below
            // always has a string.
            String path = prefs.getString("PERCORSO_SALVATAGGIO", defaultPath);
            // An exact string match is required. A save path inside a renamed folder does not
            // match, so it is not updated.
            if (path.compareTo(oldFile.toString()) == 0) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove("PERCORSO_SALVATAGGIO");
                editor.putString("PERCORSO_SALVATAGGIO", newFile.toString());
                // commit writes the preference synchronously before the folder is reloaded.
                editor.commit();
            }
            // Reloads the parent folder so the list shows the new name.
            parent.parent.activity.loadDirectory(parentPath);
        }
    }
}
