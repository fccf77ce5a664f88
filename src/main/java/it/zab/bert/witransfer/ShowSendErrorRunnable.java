/*
 * Shows the hotspot error for the activity held by SendListThread when run on the UI handler.
 */
package it.zab.bert.witransfer;

final class ShowSendErrorRunnable implements Runnable {

	private SendListThread owner;

	ShowSendErrorRunnable(SendListThread s) {
		super();
		this.owner = s;
	}

	@Override
	public final void run() {
		ActivityFileManagerInvio.showHotspotError(owner.activity);
	}

}
