package it.zab.bert.witransfer;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import java.io.File;
import java.util.ArrayList;

final class DeleteConfirmListener implements OnClickListener {

	private ActivityFileManagerInvio activity;
	private final ArrayList<File> files;

	DeleteConfirmListener(ActivityFileManagerInvio a, ArrayList<File> files2) {
		this.activity = a;
		this.files = files2;
	}

	/**
	 * Starts a DeleteTask over the given files, then closes the confirmation dialog.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new DeleteTask(activity).execute(files);
		dialog.cancel();
	}
}
