/*
 * Cancels the progress dialog when run; HotspotDisableRunnable posts it to the UI handler once
 * setHotspotEnabled(false) returns.
 */
package it.zab.bert.witransfer;

import android.app.ProgressDialog;

final class HotspotStopDoneRunnable implements Runnable {

	private final ProgressDialog dialog;

	HotspotStopDoneRunnable(
			HotspotDisableRunnable hotspotDisableRunnable, ProgressDialog pd) {
		this.dialog = pd;
	}

	@Override
	public final void run() {
		dialog.cancel();
	}
}
