package it.zab.bert.witransfer;

/**
 * Posted to the handler because it changes receiveMenuItem.
 */
final class ServiceIconUpdate implements Runnable {
	private ServiceToggler owner;

	@Override
	public final void run() {
		owner.activity.receiveMenuItem.setIcon(it.zab.bertolamidev.witransfer_pro.R.drawable.ic_ricevi);
		ActivityFileManagerInvio.access$3700(owner.activity);
	}

	ServiceIconUpdate(ServiceToggler ft) {
		owner = ft;
	}
}
