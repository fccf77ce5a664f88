package it.zab.bert.witransfer;

/**
 * Wraps refreshList() on the activity as a Runnable for posting.
 */
final class FolderReloadRunnable implements Runnable {

	FolderReloadRunnable(ActivityFileManagerInvio a) {
		this.activity = a;
	}

	private ActivityFileManagerInvio activity;

	@Override
	public final void run() {
		activity.refreshList();
	}

}
