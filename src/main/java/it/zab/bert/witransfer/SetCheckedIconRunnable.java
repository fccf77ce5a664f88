package it.zab.bert.witransfer;

import it.zab.bertolamidev.witransfer_pro.R;

/**
 * Runnable che imposta l'icona del menu ricevi come attiva.
 */
final class SetCheckedIconRunnable implements Runnable {
	private ActivityFileManagerInvio activity;

	SetCheckedIconRunnable(ActivityFileManagerInvio activity) {
		this.activity = activity;
	}

	public final void run() {
	    if (activity.receiveItem != null) {
	        activity.receiveItem.setIcon(R.drawable.ic_ricevi_checked);
	    }
        // The icon change is skipped if the menu is not created yet, but receiving is still set.
        ActivityFileManagerInvio.receiving = true;
	}
}
