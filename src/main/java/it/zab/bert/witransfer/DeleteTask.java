/*
 * Deletes the chosen paths on a background thread behind a progress dialog that has a stop button.
 * Each removed file is reported to the activity's deletionTracker. On completion the dialog
 * closes, the tracker gets a list-refresh callback and is finished, and the activity is told.
 * Clearing running stops the work, while setting cancelled makes the worker wait in pauseGate
 * between top-level paths until a dialog button answers.
 */
package it.zab.bert.witransfer;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import it.zab.bert.witransfer.g.PauseGate;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * AsyncTask per l'eliminazione di file/cartelle.
 */
final class DeleteTask extends AsyncTask {
	ProgressDialog progressDialog;
	ActivityFileManagerInvio activity;
	volatile boolean running = true;
	volatile boolean cancelled = false;
	PauseGate pauseGate = new PauseGate(0);

	/**
	 * Depth-first, so children are removed before their folder. Returns false without deleting
	 * when running is cleared or a folder cannot be listed.
	 */
	private boolean deleteRecursive(File file) {
		if (!running) return false;
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children == null) return false;
			for (File child : children) {
				if (!running) return false;
				if (deleteRecursive(child)) {
					this.activity.deletionTracker.addFile(child);
				}
			}
		}
		file.delete();
		this.activity.deletionTracker.addFile(file);
		return true;
	}

	final protected Object doInBackground(Object... elementi) {
		if (elementi == null) return null;
		ArrayList argumentsList = (ArrayList) elementi[0];
		if (argumentsList == null) return null;
		Iterator it = argumentsList.iterator();
		while (it.hasNext()) {
			String path = (String)it.next();
			if (!running) return null;
			// in pausa finché l'utente non risponde alla richiesta di interruzione
			if (cancelled) {
				pauseGate.pause();
			}
			deleteRecursive(new File(path));
		}
		return null;
	}

	final protected void onPostExecute(Object result) {
		super.onPostExecute((Void) result);
		progressDialog.setCancelable(true);
		progressDialog.cancel();
		// The refresh callback is set before finish() is called, so it is in place when the
		// tracker finishes.
		this.activity.deletionTracker.setOnFinished(new RefreshAfterDelete(this));
		this.activity.deletionTracker.finish();
		this.activity.onDeleteCompleted();
	}

	final protected void onPreExecute() {
		running = true;
		progressDialog = new ProgressDialog(this.activity);
		progressDialog.setTitle(activity.getString(it.zab.bertolamidev.witransfer_pro.R.string.eliminazione_in_corso));
		progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, this.activity.getString(it.zab.bertolamidev.witransfer_pro.R.string.interrompi), new CancelDeleteListener(this));
		progressDialog.show();
		super.onPreExecute();
	}

	DeleteTask(ActivityFileManagerInvio activity) {
		super();
		this.activity = activity;
	}
}
