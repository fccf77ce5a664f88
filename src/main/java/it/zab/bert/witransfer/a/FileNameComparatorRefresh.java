/*
 * Uses the same case-insensitive name order as FileNameComparator, applied when the adapter sorts
 * again; folders and files are not grouped, and only names count.
 */
package it.zab.bert.witransfer.a;

import java.io.File;
import java.util.Comparator;

/**
 * Comparatore alfabetico che non fa distinzione tra maiuscole/minuscole
 */
final class FileNameComparatorRefresh implements Comparator {

	FileNameComparatorRefresh(FileListAdapter fileListAdapter) {
	}

	@Override
	public final int compare(Object lhs, Object rhs) {
		File object1 = (File) lhs;
		File object2 = (File) rhs;
		return object1.getName().compareToIgnoreCase(object2.getName());
	}

}
