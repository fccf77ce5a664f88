/*
 * Writes a selection summary into the action mode bar, with the formatted byte total as title and
 * the file and folder counts as subtitle, and does nothing when no action mode is open.
 */
package it.zab.bert.witransfer;

import it.zab.bert.witransfer.g.FileSizes;
import it.zab.bertolamidev.witransfer_pro.R;

final class UpdateStatusRunnable implements Runnable {
	private final int folderCount;
	private final int fileCount;
	private final long byteCount;
	private ActivityFileManagerInvio activity;

	UpdateStatusRunnable(ActivityFileManagerInvio activity, long byteCount, int fileCount, int folderCount) {
		this.activity = activity;
		this.byteCount = byteCount;
		this.fileCount = fileCount;
		this.folderCount = folderCount;
	}

	public final void run() {
	    if (activity.actionMode != null) {
	        String s = FileSizes.formatSize(byteCount);
	        activity.actionMode.setTitle(s);
	        // With 3 files and 2 folders the subtitle reads 3, the file label, a dash, then 2 and
	        // the folders label.
	        activity.actionMode.setSubtitle(fileCount + " " + activity.getString(R.string.file_lowercase) +
	        		" - " + folderCount + " " + activity.getString(R.string.cartelle));
	    }
	}
}
