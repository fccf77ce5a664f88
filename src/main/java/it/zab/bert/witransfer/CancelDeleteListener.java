/*
 * Handles the stop button of the delete progress dialog by pausing the DeleteTask and asking
 * whether to stop or resume.
 */
package it.zab.bert.witransfer;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class CancelDeleteListener implements DialogInterface.OnClickListener {
	final DeleteTask task;

	public final void onClick(DialogInterface dialog, int which) {
		// Set first so the worker waits in pauseGate before its next top-level path while the
		// question is open; a path already being deleted is finished first.
		task.cancelled = true;
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(task.activity);
		alertBuilder.setTitle(task.activity.getString(it.zab.bertolamidev.witransfer_pro.R.string.interrompere_l_eliminazione));
		alertBuilder.setPositiveButton(task.activity.getString(it.zab.bertolamidev.witransfer_pro.R.string.interrompi), new ConfirmCancelListener(this));
		alertBuilder.setNegativeButton(task.activity.getString(it.zab.bertolamidev.witransfer_pro.R.string.annulla), new ResumeDeleteListener(this));
		alertBuilder.create().show();
	}

	CancelDeleteListener(DeleteTask task) {
		this.task = task;
	}
}
