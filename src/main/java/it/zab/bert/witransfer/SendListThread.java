/*
 * Checks on a worker thread whether a send can start. With a selection and a hotspot address, it
 * opens ActivityElencoDestinatari with the selected paths; otherwise it posts an error or
 * nothing-selected alert to the UI handler.
 */
package it.zab.bert.witransfer;

import android.content.Intent;

import java.io.File;
import java.util.ArrayList;

/**
 * Task in background per l'invio dell'elenco di file
 */
final class SendListThread extends Thread {

	ActivityFileManagerInvio activity;

	SendListThread(ActivityFileManagerInvio a) {
		this.activity = a;
	}

	@Override
	public final void run() {
		if (activity.adapter != null && activity.adapter.hasSelection()) {
			if (activity.hotspotManager.hasAddress()) {
				Intent i = new Intent(activity, ActivityElencoDestinatari.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ArrayList<String> filesSelected = activity.adapter
						.getSelectedPaths();
				i.putExtra("da_inviare", filesSelected);
				// Builds a list parallel to da_inviare with one copy of the current folder path
				// per selected file; for example, three files in /sdcard/Music give three
				// "/sdcard/Music" entries.
				ArrayList<String> percorsi = new ArrayList<String>();
				String path = activity.currentDir.getAbsolutePath();
				for (String f : filesSelected) {
					percorsi.add(path);
				}
				i.putExtra("percorsiAttuali", percorsi);
				activity.startActivity(i);
			} else {
				ActivityFileManagerInvio.handler.post(new ShowSendErrorRunnable(this));
			}
		} else {
			ActivityFileManagerInvio.handler.post(new AlertNothingSelectedRunnable(this));
		}
	}

}
