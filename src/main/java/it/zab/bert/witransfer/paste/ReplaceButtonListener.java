/*
 * Closes the choice dialog, then hands the click to the replace listener if one was set; with
 * none, the click only closes the dialog.
 */
package it.zab.bert.witransfer.paste;

import android.view.View;

final class ReplaceButtonListener implements View.OnClickListener {
	
	private PasteChoiceDialog owner;

	ReplaceButtonListener(PasteChoiceDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(final View v) {
		owner.dialog.dismiss();
		if (owner.replaceListener != null) {
			owner.replaceListener.onClick(v);
		}
	}
}
