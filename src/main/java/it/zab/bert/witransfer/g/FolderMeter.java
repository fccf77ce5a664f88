package it.zab.bert.witransfer.g;

import java.io.File;
import java.util.ArrayList;

/**
 * Classe per la scansione di directory.
 */

public final class FolderMeter {

	private long totalBytes = 0;
	private int dirCount = 0;
	private int fileCount = 0;

	
	/**
	 * Misura totale percorso.
	 */
	private void measure(File path) {
		
		if(path.isDirectory()) {
			// E' una directory, scandire
			dirCount++;
			File[] list = path.listFiles();
			if(list != null) {
				for(File f : list) {
					measure(f);
				}
			}
		}
		else {
			// E' un file, somma la dimensione
			long fileSize = path.length();
			totalBytes += fileSize;
			fileCount++;
		}
	}

	
	/**
	 * Getter dimensione totale.
	 */
	public final long getTotalBytes() {
		return totalBytes;
	}
	
	

	/**
	 * Misura totale di file di una lista.
	 */
	public final void measureAll(ArrayList fileList) {
		dirCount = 0;
		fileCount = 0;
		totalBytes = 0;
		
		for(Object o : fileList) {
			File f = new File((String) o);
			measure(f);
		}
	}
}
