package it.zab.bert.witransfer;

/**
 * Calcola la dimensione degli elementi selezionati in background
 */
final class SizeReporter implements Runnable {
	/**
	 * Reports the totals even after a cancel, so a cancelled run delivers partial counts.
	 */
	private FileListAdapter selection;

	public final void cancel() {
		if (this.selection.observer != null) {
			this.selection.observer.cancel();
		}
	}

	@Override
	public final void run() {
		// Requires observer to be non-null; cancel() tolerates null.
		this.selection.observer.calculate();
		int fileCount = selection.observer.getFileCount();
		long folderSize = selection.observer.getTotalSize();
		int folderCount = selection.observer.getFolderCount();
		this.selection.activity.onSelectionSizeComputed(fileCount, folderCount, folderSize);
	}

	private SizeReporter(FileListAdapter adapter) {
		this.selection = adapter;
	}

	/**
	 * askSize is ignored.
	 */
	SizeReporter(FileListAdapter adapter, byte askSize) {
		this(adapter);
	}
}
