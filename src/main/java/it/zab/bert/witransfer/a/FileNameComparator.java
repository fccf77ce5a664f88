/*
 * Orders File objects by name ignoring case, so "A.txt" comes before "b.txt"; names that differ
 * only in case compare as equal.
 */
package it.zab.bert.witransfer.a;

import java.io.File;
import java.util.Comparator;

/**
 * Comparatore alfabetico che non fa distinzione tra maiuscole/minuscole
 */
final class FileNameComparator implements Comparator {

	FileNameComparator(FileListAdapter fileListAdapter) {
	}

	@Override
	public final int compare(Object lhs, Object rhs) {
		File object1 = (File) lhs;
		File object2 = (File) rhs;
		return object1.getName().compareToIgnoreCase(object2.getName());
	}

}
