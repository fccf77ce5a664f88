/*
 * Totals the size, file count and folder count of the adapter's selected items by walking them
 * recursively. calculate() resets the totals, cancel() makes a running walk stop early, and the
 * getters read the results.
 */
package it.zab.bert.witransfer;

import it.zab.bert.witransfer.b.FileItem;

import java.io.File;

final class FolderSizeCalculator {
	private FileListAdapter adapter;
	private long totalSize; // size totale dei file
	private int fileCount; // numero di file selezionati
	private int folderCount; // numero di cartelle selezionate
	private boolean cancelled;

	/**
	 * A selected folder counts itself as well as every subfolder. Example: folder A holding files
	 * of 10 and 20 bytes and an empty folder B gives 2 folders, 2 files and 30 bytes.
	 */
	private void accumulate(File file) {
		if (cancelled) return;
		if (file.isDirectory()) {
			this.folderCount += 1;
			File[] filesToAccumulate = file.listFiles();
			if (filesToAccumulate != null) {
				for (File child : filesToAccumulate) {
					accumulate(child);
				}
			}
		} else {
			this.totalSize += file.length();
			this.fileCount += 1;
		}
	}

	public final void calculate() {
		cancelled = false;
		folderCount = 0;
		fileCount = 0;
		totalSize = 0;
		for (int i = 0; i < this.adapter.items.size(); i++) {
			if (this.adapter.selected[i]) {
				if (cancelled) return;
				this.accumulate(((FileItem)this.adapter.items.get(i)).file);
			}
		}
	}


	public final void cancel() {
		cancelled = true;
	}

	public final int getFileCount() {
		return this.fileCount;
	}

	public final int getFolderCount() {
		return this.folderCount;
	}

	public final long getTotalSize() {
		return this.totalSize;
	}

	FolderSizeCalculator(FileListAdapter adapter) {
		this.adapter = adapter;
		this.totalSize = 0;
		this.fileCount = 0;
		this.folderCount = 0;
		this.cancelled = false;
	}
}
