/*
 * Reloads the activity's file list once a delete task has finished.
 */
package it.zab.bert.witransfer;

final class RefreshAfterDelete implements Runnable {
	private DeleteTask task;

	public final void run() {
		task.activity.refreshList();
	}

	RefreshAfterDelete(DeleteTask task) {
		this.task = task;
	}
}
