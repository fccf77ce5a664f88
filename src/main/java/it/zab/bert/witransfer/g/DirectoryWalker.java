package it.zab.bert.witransfer.g;

import java.io.File;

/**
 * Classe per la visita ricorsiva di directory
 */

public final class DirectoryWalker {

	private boolean running = true;
	private FileVisitor visitor;
	
	
	/**
	 * Scansiona ricorsivamente le directory chiamando il visitor
	 */
	private void walk(File f) {

		if (f.isDirectory()) {
			
			File[] folderList = f.listFiles(new DsStoreFilter(this));
			
			if (folderList != null) {
				for (File child : folderList) {
					if (!running) {
						return;
					}
					walk(child);
				}
			}
		}

		if (visitor != null) {
			visitor.visit(f);
		}
	}
	

	/**
	 * Imposta il visitor
	 */
	public final void setVisitor(FileVisitor fv) {
		visitor = fv;
	}
	

	/**
	 * Scansiona un percorso con walk
	 */
	public final boolean scan(File root) {
		
		running = true;
		
		if (root != null) {
			if (root.exists()) {
				if (root.isDirectory()) {
					
					File[] folderList = root.listFiles(new DsStoreFilter(this));
					if (folderList == null) {
						return false;
					}

					for (File child : folderList) {
						if (!running) {
							return false;
						}
						walk(child);
					}
					
					return true;
				}
			}
		}
		return false;
	}
}
