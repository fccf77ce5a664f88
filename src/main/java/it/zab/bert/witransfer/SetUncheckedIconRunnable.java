package it.zab.bert.witransfer;

import it.zab.bertolamidev.witransfer_pro.R;

/**
 * Runnable che imposta l'icona del menu ricevi come non attiva.
 */
final class SetUncheckedIconRunnable implements Runnable {
	private ActivityFileManagerInvio activity;

	SetUncheckedIconRunnable(ActivityFileManagerInvio activity) {
		this.activity = activity;
	}

	public final void run() {
	    if (activity.receiveItem != null) {
	        activity.receiveItem.setIcon(R.drawable.ic_ricevi);
	    }
        // The icon change is skipped if the menu is not created yet, but receiving is still cleared.
        ActivityFileManagerInvio.receiving = false;
	}
}
