/*
 * Accepts every file or folder that File.isHidden does not report as hidden.
 */
package it.zab.bert.witransfer;

import java.io.File;
import java.io.FileFilter;

final class VisibleFileFilter implements FileFilter {
	VisibleFileFilter(ActivityFileManagerInvio activity) {}

	public final boolean accept(File file) {
		return !file.isHidden();
	}
}
