/*
 * Dialog button handler that cancels the dialog, then calls onDeleteCancelled on the
 * ActivityFileManagerInvio it was given.
 */
package it.zab.bert.witransfer;

import android.content.DialogInterface;

final class CancelOnClickListener implements DialogInterface.OnClickListener {
	private ActivityFileManagerInvio activity; 
	CancelOnClickListener(ActivityFileManagerInvio activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		this.activity.onDeleteCancelled();
	}	   
}
