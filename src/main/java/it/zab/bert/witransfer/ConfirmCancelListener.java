package it.zab.bert.witransfer;

import android.content.DialogInterface;

final class ConfirmCancelListener implements DialogInterface.OnClickListener {
	private CancelDeleteListener parent;

	/**
	 * Stops the recursion and wakes the worker waiting in the gate.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		parent.task.running = false;
		parent.task.cancelled = false;
		parent.task.pauseGate.release();
	}

	ConfirmCancelListener(CancelDeleteListener l) {
		parent = l;
	}
}
