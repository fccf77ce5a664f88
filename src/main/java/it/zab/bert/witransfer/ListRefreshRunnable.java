/*
 * Calls refreshList on the stored activity when run, so a list reload can be handed to anything
 * that takes a Runnable.
 */
package it.zab.bert.witransfer;

/**
 * Aggiorna la lista dell'activity
 * 
 * @see ActivityFileManagerInvio#refreshList()
 */
final class ListRefreshRunnable implements Runnable {

	private ActivityFileManagerInvio activity;

	ListRefreshRunnable(ActivityFileManagerInvio a) {
		this.activity = a;
	}

	@Override
	public final void run() {
		activity.refreshList();
	}

}
