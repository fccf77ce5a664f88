/*
 * Runs the progress dialog's cancel listener with the original cancel-button view, then dismisses
 * the progress dialog; with no listener set, confirming only closes it.
 */
package it.zab.bert.witransfer.paste;

import android.content.DialogInterface;
import android.view.View;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
	
	private CancelClickListener parent;
	private final View view;
	
	ConfirmClickListener(CancelClickListener parent, final View view) {
		this.parent = parent;
		this.view = view;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (parent.owner.cancelListener != null) {
			parent.owner.cancelListener.onClick(view);
		}
		parent.owner.dialog.dismiss();
	}
}
