/*
 * Runs the adapter's folder size calculation and passes the file count, folder count and total
 * bytes to the activity's onSelectionSizeComputed. cancel() stops a calculation in progress.
 */
package it.zab.bert.witransfer;

/**
 * Calcola la dimensione degli elementi selezionati in background
 */
final class SizeReporter implements Runnable {
	private FileListAdapter adapter;

	public final void cancel() {
		if (this.adapter.folderSizeCalculator != null) {
			this.adapter.folderSizeCalculator.cancel();
		}
	}

	@Override
	public final void run() {
		// Requires folderSizeCalculator to be non-null; cancel() tolerates null.
		this.adapter.folderSizeCalculator.calculate();
		// Read after calculate() returns, so after a cancel they hold partial totals.
		int fileCount = adapter.folderSizeCalculator.getFileCount();
		long totalSize = adapter.folderSizeCalculator.getTotalSize();
		int folderCount = adapter.folderSizeCalculator.getFolderCount();
		this.adapter.activity.onSelectionSizeComputed(fileCount, folderCount, totalSize);
	}

	private SizeReporter(FileListAdapter adapter) {
		this.adapter = adapter;
	}

	SizeReporter(FileListAdapter adapter, byte askSize) {
		this(adapter);
	}
}
