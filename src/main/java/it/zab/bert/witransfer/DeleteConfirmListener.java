/*
 * Runs when the user confirms deleting the selected paths that were captured when the dialog was
 * built. It starts a DeleteTask on the file manager activity.
 */
package it.zab.bert.witransfer;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import java.util.ArrayList;

final class DeleteConfirmListener implements OnClickListener {

	private ActivityFileManagerInvio activity;
	private final ArrayList<String> paths;

	DeleteConfirmListener(ActivityFileManagerInvio a, ArrayList<String> paths) {
		this.activity = a;
		this.paths = paths;
	}

	/**
	 * Starts a DeleteTask over the given files, then closes the confirmation dialog.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new DeleteTask(activity).execute(paths);
		dialog.cancel();
	}
}
