/*
 * Resets the receive menu item to its receive icon and shows the hotspot error after receiving
 * failed to start.
 */
package it.zab.bert.witransfer;

/**
 * Posted to the handler because it changes receiveItem.
 */
final class ServiceIconUpdate implements Runnable {
	private ServiceToggler owner;

	@Override
	public final void run() {
		owner.activity.receiveItem.setIcon(it.zab.bertolamidev.witransfer_pro.R.drawable.ic_ricevi);
		ActivityFileManagerInvio.showHotspotError(owner.activity);
	}

	ServiceIconUpdate(ServiceToggler toggler) {
		owner = toggler;
	}
}
