/*
 * Closes the choice dialog, then passes the click to the cancel listener if one was set; with
 * none, the click only closes the dialog.
 */
package it.zab.bert.witransfer.paste;

import android.view.View;

final class CancelButtonListener implements View.OnClickListener {
	
	private PasteChoiceDialog owner;

	CancelButtonListener(PasteChoiceDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(final View v) {
		owner.dialog.dismiss();
		if (owner.cancelListener != null) {
			owner.cancelListener.onClick(v);
		}
	}
}
