package it.zab.bert.witransfer;

import android.app.ProgressDialog;

/**
 * Operazione in background per l'abilitazione dell'hotspot
 *
 */
final class HotspotEnableRunnable implements Runnable {

	private final ProgressDialog dialog;

	HotspotEnableRunnable(final HotspotDialogListener hotspotDialogListener,
			ProgressDialog pd) {
		this.listener = hotspotDialogListener;
		this.dialog = pd;
	}

	private HotspotDialogListener listener;

	/**
	 * Runs off the UI thread. The progress dialog is closed only after setHotspotEnabled(true) returns,
	 * by posting to the activity's handler.
	 */
	@Override
	public final void run() {
		listener.activity.hotspotManager.setHotspotEnabled(true);
		// tramite l'handler chiudo il dialog
		ActivityFileManagerInvio.handler.post(new HotspotStartDoneRunnable(
				this, dialog));
	}
}
