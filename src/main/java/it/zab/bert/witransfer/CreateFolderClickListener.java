/*
 * Creates a subfolder of the activity's current directory from the name typed in a dialog, then
 * shows a failure toast or reloads the list through refreshList.
 */
package it.zab.bert.witransfer;

import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

import it.zab.bertolamidev.witransfer_pro.R;

import java.io.File;

final class CreateFolderClickListener implements DialogInterface.OnClickListener {
    private final EditText nameInput;
	private ActivityFileManagerInvio activity;

    CreateFolderClickListener(ActivityFileManagerInvio activity, EditText editText) {
    	this.activity = activity;
        nameInput = editText;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // Surrounding spaces are trimmed, so a name made only of spaces becomes empty and the
        // click does nothing.
        String nome = nameInput.getText().toString().trim();
        if (nome.length() > 0) {
            File dir = new File(activity.currentDir + File.separator + nome);
            // mkdir returns false if the folder already exists, its parent is missing or it cannot
            // be written; no parent folders are created.
            boolean esito = dir.mkdir();
            if (esito == false) { // Impossibile creare la directory.
                Toast toast = Toast.makeText(activity, this.activity.getString(
                        R.string.impossibile_creare_la_cartella), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_HORIZONTAL, 1, 1);
                toast.show();
            } else { // Successo nella creazione della directory.
                this.activity.refreshList();
            }
        }
    }
}
