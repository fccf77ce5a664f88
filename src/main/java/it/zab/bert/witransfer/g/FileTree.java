/*
 * Flattens each listed path and, for directories, everything below it into FileEntry records whose
 * relative path drops as many leading components as the matching root has. It also counts entries,
 * directories included, and sums a size of file length plus relative path length plus 5 for each
 * entry.
 */
package it.zab.bert.witransfer.g;

import java.io.File;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Classe per la gestione di gerarchie di directory.
 */

public final class FileTree {

	private long fileCount = 0, totalSize = 0;
	private ArrayList<FileEntry> entries;


	/**
	 * Costruttore.
	 */
	public FileTree(ArrayList filesList, ArrayList roots) {
		entries = new ArrayList();
		
		for (int i = 0; i < filesList.size(); i++) {
			// filesList and roots are read in parallel, so roots needs at least as many items as
			// filesList.
			addEntry(new File((String) filesList.get(i)), (String) roots.get(i));
		}
	}

	
	/**
	 * Aggiunge un file o directory
	 */
	private void addEntry(File f, String root) {

		FileEntry entry = new FileEntry();
		entry.file = f;

		// Percorso relativo
		String path = f.toString();

		StringTokenizer pathTokens = new StringTokenizer(path, File.separator);
		StringTokenizer rootTokens = new StringTokenizer(root, File.separator);

		StringBuilder relativePath = new StringBuilder();

		// Components are only counted, not compared: /sdcard/DCIM/a.jpg with root /sdcard gives
		// /DCIM/a.jpg.
		while (pathTokens.hasMoreElements()) {
			if (!rootTokens.hasMoreElements()) {
				relativePath.append(File.separator).append(pathTokens.nextElement());
			}
			else {
				pathTokens.nextElement();
				rootTokens.nextElement();
			}
		}

		entry.relativePath = relativePath.toString();

		// Dimensione calcolata
		fileCount++;
		entries.add(entry);
		totalSize += f.length();
		totalSize += (long) entry.relativePath.length();
		totalSize += 5;

		if (f.isDirectory()) {
			File[] pList = f.listFiles();
			if (pList != null) {
				for (File inner : pList) {
					// Children keep the same root so their paths stay relative to it.
					addEntry(inner, root);
				}
			}
		}
	}


	/**
	 * Getter file totali
	 */
	public final long getFileCount() {
		return fileCount;
	}


	/**
	 * Getter dimensione totale
	 */
	public final long getTotalSize() {
		return totalSize;
	}

	
	/**
	 * Getter array voci
	 */
	public final ArrayList<FileEntry> getEntries() {
		return entries;
	}
}
