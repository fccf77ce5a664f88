/*
 * Applies a rename when the user confirms the rename dialog. It builds the target path in the same
 * parent folder from the typed text and refuses if that name already exists. Otherwise it calls
 * renameTo, then either reloads the activity list on success or shows a failure alert. Both alerts
 * are non-cancelable and close only through their OK button listeners.
 */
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

	RenameSelectedListener(ActivityFileManagerInvio activity, File file, EditText text) {
		this.activity = activity;
		this.file = file;
		this.text = text;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Files keep their extension: the typed text replaces the part that
		// FileSizes.stripExtension(name) left in the field. Directories take the typed text unchanged.
		File newFile;
		if (file.isFile()) {
			// Example: if stripExtension returns "photo" for "photo.jpg", substring(5) gives
			// ".jpg", so typing "holiday" yields parent/holiday.jpg.
			newFile = new File(file.getParent() + File.separator
					+ text.getText().toString()
					+ file.getName().substring(FileSizes.stripExtension(file.getName()).length()));
		} else {
			newFile = new File(file.getParent() + File.separator
					+ text.getText().toString());
		}
		// Checked before renameTo so that an existing target is reported by name instead of ending
		// up as the generic failure alert.
		if (newFile.exists()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			String msg = activity.getString(R.string.file) + " "
					+ newFile.getName() + " "
					+ activity.getString(R.string.esistente_impossibile_rinominare);
			builder.setMessage(msg)
					.setCancelable(false)
					.setPositiveButton(
							activity.getString(R.string.ok),
							new RenameExistsDismissListener(this));
			builder.create().show();
		} else {
			if (file.renameTo(newFile)) {
				activity.refreshList();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				String msg = activity.getString(R.string.impossibile_rinominare)
						+ "\n"
						+ activity.getString(R.string.nome_non_valido);
				builder.setMessage(msg)
						.setCancelable(false)
						.setPositiveButton(
								activity.getString(R.string.ok),
								new RenameSelectedFailDismissListener(this));
				builder.create().show();
			}
		}
	}
}
