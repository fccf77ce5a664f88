/*
 * Runs on the handler given to HotspotClient, builds the probe's progress dialog from the owner's
 * context, and stores it in owner.progressDialog so findAddress can cancel it after restoring the
 * radios.
 */
package it.zab.bert.witransfer.hotspot;

import android.app.ProgressDialog;

import it.zab.bertolamidev.witransfer_pro.R;

final class ShowConfigProgressTask implements Runnable {
	private HotspotClient owner;

	ShowConfigProgressTask(HotspotClient owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.progressDialog = new ProgressDialog(this.owner.context);
		this.owner.progressDialog
				.setTitle(this.owner.context.getString(R.string.configurazione));
		this.owner.progressDialog
				.setMessage(this.owner.context.getString(R.string.attesa_configurazione));
		this.owner.progressDialog.show();
	}
}
