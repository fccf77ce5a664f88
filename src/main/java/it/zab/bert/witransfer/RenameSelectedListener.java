package it.zab.bert.witransfer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.widget.EditText;

import it.zab.bert.witransfer.g.FileSizes;
import it.zab.bertolamidev.witransfer_pro.R;

import java.io.File;

/**
 * Listener per il dialog che appare: l'utente imposta il nuovo nome del file
 */
final class RenameSelectedListener implements OnClickListener {

	private final File file;
	private final EditText text;
	private ActivityFileManagerInvio activity;

	RenameSelectedListener(ActivityFileManagerInvio a, File file2, EditText txt) {
		this.activity = a;
		this.file = file2;
		this.text = txt;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Files keep their extension: the typed text replaces the part that
		// FileSizes.stripExtension(name) left in the field. Directories take the typed text unchanged.
		File newName;
		if (file.isFile()) {
			newName = new File(file.getParent() + File.separator
					+ text.getText().toString()
					+ file.getName().substring(FileSizes.stripExtension(file.getName()).length()));
		} else {
			newName = new File(file.getParent() + File.separator
					+ text.getText().toString());
		}
		// An existing target is only reported and never passed to renameTo, so no rename is
		// attempted over it.
		if (newName.exists()) {
			AlertDialog.Builder d = new AlertDialog.Builder(activity);
			String msg = activity.getString(R.string.file) + " "
					+ newName.getName() + " "
					+ activity.getString(R.string.esistente_impossibile_rinominare);
			d.setMessage(msg)
					.setCancelable(false)
					.setPositiveButton(
							activity.getString(R.string.ok),
							new RenameExistsDismissListener(this));
			d.create().show();
		} else {
			// renameTo returns false on failure. The list is refreshed only on success, and every
			// failure is shown as an invalid name.
			if (file.renameTo(newName)) {
				activity.refreshList();
			} else {
				AlertDialog.Builder d = new AlertDialog.Builder(activity);
				String msg = activity.getString(R.string.impossibile_rinominare)
						+ "\n"
						+ activity.getString(R.string.nome_non_valido);
				d.setMessage(msg)
						.setCancelable(false)
						.setPositiveButton(
								activity.getString(R.string.ok),
								new RenameSelectedFailDismissListener(this));
				d.create().show();
			}
		}
	}
}
