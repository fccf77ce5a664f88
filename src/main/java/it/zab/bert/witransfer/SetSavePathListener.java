package it.zab.bert.witransfer;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import it.zab.bertolamidev.witransfer_pro.R;

import java.io.File;

/**
 * Listener del dialogo che imposta la cartella scelta come percorso di salvataggio
 * nelle preferenze e mostra una conferma all'utente.
 */
final class SetSavePathListener implements DialogInterface.OnClickListener {
	private final File folder;
	private final String name;
	private ActivityFileManagerInvio activity;

	SetSavePathListener(ActivityFileManagerInvio activity, File folder, String name) {
		this.activity = activity;
		this.folder = folder;
		this.name = name;
	}

	/**
	 * Imposta nelle preferenze la cartella come percorso di salvataggio.
	 *
	 */
	public final void onClick(DialogInterface dialog, int which) {
		// Imposta le preferenze con il percorso della directory come salvataggio.
		SharedPreferences.Editor prefsEdit = PreferenceManager.getDefaultSharedPreferences(
					activity).edit();
		// Stored as an absolute path under the key the save screens and preferences read. commit
		// writes synchronously before the confirmation appears, and name is used only in the
		// message.
		prefsEdit.putString("PERCORSO_SALVATAGGIO", folder.getAbsolutePath());
		prefsEdit.commit();
		// Mostra la conferma all'utente.
		Toast toast = Toast.makeText(activity,
				name + " " + activity.getString(R.string.impostata_ricezione),
				Toast.LENGTH_SHORT);
		toast.show();
	}
}
