/*
 * Shows an alert with a title, a message and an OK button for the activity held by a
 * SendListThread when run; SendListThread posts it to the UI handler when no file is selected.
 */
package it.zab.bert.witransfer;

import android.app.AlertDialog;

import it.zab.bertolamidev.witransfer_pro.R;

final class AlertNothingSelectedRunnable implements Runnable {

	private SendListThread owner;

	AlertNothingSelectedRunnable(SendListThread s) {
		super();
		this.owner = s;
	}

	@Override
	public final void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
		builder.setTitle(owner.activity
				.getString(R.string.nessun_elemento_selezionato));
		builder.setMessage(owner.activity
				.getString(R.string.selezionarne_almeno_uno));
		builder.setPositiveButton(
				owner.activity.getString(R.string.ok),
				new OkClickListener(this));
		builder.show();
	}

}
