package it.zab.bert.witransfer;

import android.content.DialogInterface;

final class ResumeDeleteListener implements DialogInterface.OnClickListener {
	private CancelDeleteListener parent;

	public final void onClick(DialogInterface dialog, int which) {
		// Clears cancelled before waking the paused worker, so it does not pause again at the next path.
		parent.task.cancelled = false;
		parent.task.pauseGate.release();
		// Shown again because the button press dismissed it.
		parent.task.progressDialog.show();
	}

	ResumeDeleteListener(CancelDeleteListener l) {
		parent = l;
	}
}
