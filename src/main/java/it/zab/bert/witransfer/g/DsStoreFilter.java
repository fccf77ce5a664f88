package it.zab.bert.witransfer.g;

import java.io.File;
import java.io.FileFilter;

/**
 * Filtro per file ds_store di Mac OS X
 */

final class DsStoreFilter implements FileFilter {
	
	DsStoreFilter(DirectoryWalker walker) {
	}
	
	@Override
	public boolean accept(File f) {
		return !f.getName().contains("DS_Store");
	}
}
