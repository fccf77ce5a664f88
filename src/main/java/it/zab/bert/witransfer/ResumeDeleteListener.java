package it.zab.bert.witransfer;

import android.content.DialogInterface;

final class ResumeDeleteListener implements DialogInterface.OnClickListener {
	private CancelDeleteListener parent;

	public final void onClick(DialogInterface dialog, int which) {
		// Wakes the paused worker. Clearing cancelled avoids pausing again at the next path.
		parent.task.pauseGate.release();
		parent.task.cancelled = false;
		// Shown again because the button press dismissed it.
		parent.task.progressDialog.show();
	}

	ResumeDeleteListener(CancelDeleteListener l) {
		parent = l;
	}
}
