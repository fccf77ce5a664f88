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
		if (this.selection.sizeCalculator != null) {
			this.selection.sizeCalculator.cancel();
		}
	}

	@Override
	public final void run() {
		// Requires sizeCalculator to be non-null; cancel() tolerates null.
		this.selection.sizeCalculator.calculate();
		int fileCount = selection.sizeCalculator.getFileCount();
		long folderSize = selection.sizeCalculator.getTotalSize();
		int folderCount = selection.sizeCalculator.getFolderCount();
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
