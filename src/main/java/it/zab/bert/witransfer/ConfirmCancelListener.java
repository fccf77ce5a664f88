package it.zab.bert.witransfer;

import android.content.DialogInterface;

final class ConfirmCancelListener implements DialogInterface.OnClickListener {
	private CancelDeleteListener parent;

	/**
	 * Stops the recursion. Clearing cancelled keeps the loop out of the gate.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		parent.task.running = false;
		parent.task.cancelled = false;
	}

	ConfirmCancelListener(CancelDeleteListener l) {
		parent = l;
	}
}
