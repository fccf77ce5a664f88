/*
 * Handles a tap on a row of the send file browser: outside action mode it opens folders in a new
 * browser screen and files in an external viewer chosen by MIME type; in action mode it toggles
 * the row and ends the mode once nothing is selected.
 */
package it.zab.bert.witransfer;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Toast;

import it.zab.bert.witransfer.g.FileSizes;
import it.zab.bertolamidev.witransfer_pro.R;

import java.io.File;
import java.util.Locale;

/**
 * Listener del click su un File all'interno del file manager
 * Se è in modalità selezione viene selezionato in maniera multipla, altrimenti viene navigato.
 *
 */
final class FileItemClickListener implements AdapterView.OnItemClickListener {
	private ActivityFileManagerInvio activity;

	FileItemClickListener(ActivityFileManagerInvio activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> a, View v, int i, long l) {
		if (activity.actionMode == null) {
			// Outside selection the file index is read from the row holder's icon tag, not from
			// the position i.
			Integer index = (Integer) ((FileRowHolder) v.getTag()).icon.getTag();
			File f = activity.adapter.getFile(index);
			// Unreadable entries, folders included, only get an access-denied toast.
			if (!f.canRead()) {
				Toast toast = Toast.makeText(activity,	activity.getString(R.string.accesso_negato), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 1, 1);
				toast.show();
			} else if (f.isDirectory()) {
				// Each folder opens a new instance of this activity, passing its path in the
				// "percorso" extra.
				Intent intent = new Intent(activity, ActivityFileManagerInvio.class);
				intent.putExtra("percorso", f.getAbsolutePath());
				activity.startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				// Verifica il tipo di file, se esiste un'applicazione associata.
				MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
				String ext = FileSizes.getExtension(f);
				// Lower-casing with Locale.US makes "PDF" look up like "pdf"; a null extension is
				// passed on unchanged.
				String type = mimeTypeMap.getMimeTypeFromExtension(
						ext != null ? ext.toLowerCase(Locale.US) : ext);
				if (type != null) {
					intent.setDataAndType(Uri.fromFile(f), type);
					Toast toast;

					try {
						// Starting can still fail when no app handles the type; the catch shows
						// the same toast as an unknown type.
						activity.startActivity(intent);
					} catch (Exception e) {
						toast = Toast.makeText(activity, activity.getString(R.string.nessuna_applicazione_associata), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER_HORIZONTAL, 1, 1);
						toast.show();
					}
				} else {
					Toast toast = Toast.makeText(activity,
							activity.getString(R.string.nessuna_applicazione_associata), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 1, 1);
					toast.show();
				}
			}
		} else {
			activity.adapter.setItemSelected(i, !activity.adapter.isSelected(i));
			if (!activity.adapter.hasSelection()) {
				if (activity.actionMode != null) // Poteva essere nullo.
					activity.actionMode.finish();
			}
			activity.adapter.notifyDataSetChanged();
		}
	}
}
