/*
 * Copies the checkbox state into the owner's applyAll field, which isApplyAll then reports to
 * callers at any later time.
 */
package it.zab.bert.witransfer.paste;

import android.widget.CompoundButton;

final class ApplyAllCheckListener implements CompoundButton.OnCheckedChangeListener {

	private PasteChoiceDialog owner;
	
	ApplyAllCheckListener(PasteChoiceDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onCheckedChanged(final CompoundButton v, final boolean checked) {
		owner.applyAll = checked;
	}
}
