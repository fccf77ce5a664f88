/*
 * Collects the Files that an operation touches, keeping insertion order and dropping duplicates.
 * finish then sends one media-scanner broadcast per file and runs the optional callback. addFile
 * and addPath return this, so calls can be chained.
 */
package it.zab.bert.witransfer.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.LinkedHashSet;

/**
 * Raccoglie i file creati, modificati o eliminati da un'operazione e alla fine
 * li segnala al media store.
 */
public final class ObservingFileSet {
	private final Context context;
	private final LinkedHashSet<File> files = new LinkedHashSet<File>();
	private Runnable onFinished;

	public ObservingFileSet(Context context) {
		this.context = context;
	}

	public final ObservingFileSet addFile(File file) {
		files.add(file);
		return this;
	}

	public final ObservingFileSet addPath(String path) {
		return addFile(new File(path));
	}

	public final void setOnFinished(Runnable runnable) {
		onFinished = runnable;
	}

	/**
	 * The set is not cleared here, so calling finish again rescans the same files.
	 */
	public final void finish() {
		for (File file : files) {
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		}
		if (onFinished != null) onFinished.run();
	}
}
