package it.zab.bert.witransfer;

import android.app.ProgressDialog;

/**
 * Operazione in background per la disabilitazione dell'hotspot
 *
 */
final class HotspotDisableRunnable implements Runnable {
	private final ProgressDialog dialog;

	HotspotDisableRunnable(WifiDialogListener wifiDialogListener,
			ProgressDialog pd) {
		this.listener = wifiDialogListener;
		this.dialog = pd;
	}

	private WifiDialogListener listener;

	/**
	 * Runs on a worker thread. The dialog is closed through the activity's handler only after
	 * setHotspotEnabled(false) returns.
	 */
	@Override
	public final void run() {
		listener.activity.hotspotManager.setHotspotEnabled(false);
		// tramite l'handler chiudo il dialog
		ActivityFileManagerInvio.handler.post(new HotspotStopDoneRunnable(this,
				dialog));
	}
}
