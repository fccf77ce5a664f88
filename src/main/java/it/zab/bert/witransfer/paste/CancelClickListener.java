/*
 * Handles the progress dialog's cancel button by asking for confirmation first: the positive
 * button goes to ConfirmClickListener, the negative one just closes the prompt. The prompt is
 * stored in owner.interruptDialog so that dismissing the progress dialog also closes it.
 */
package it.zab.bert.witransfer.paste;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import it.zab.bertolamidev.witransfer_pro.R;

final class CancelClickListener implements View.OnClickListener {
	
	private final Activity activity;
	ProgressPasteDialog owner;
	
	CancelClickListener(ProgressPasteDialog owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setMessage(activity.getString(R.string.confermare_l_interruzione));
		builder.setPositiveButton(activity.getString(R.string.conferma), new ConfirmClickListener(this, v));
		builder.setNegativeButton(activity.getString(R.string.annulla), null);
		owner.interruptDialog = builder.create();
		owner.interruptDialog.show();
	}
}
