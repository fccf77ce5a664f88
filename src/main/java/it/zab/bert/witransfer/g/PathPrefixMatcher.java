package it.zab.bert.witransfer.g;

import java.io.File;
import java.util.Arrays;

/**
 * 
 * Classe per il controllo di percorsi con prefisso comune.
 * Richiede l'inizializzazione con un elenco di percorsi, che viene ordinato
 * dal più profondo al meno profondo.
 * 
 */

public final class PathPrefixMatcher {

	private String[] sortedPaths;
	
	
	/**
	 * Verifica che due percorsi abbiano un prefisso comune.
	 */
	private static boolean hasCommonPrefix(String pathOne, String pathTwo) {

		char[] onePath = pathOne.toCharArray();
		char[] twoPath = pathTwo.toCharArray();
		int maxSize = onePath.length;
		// pathOne must lead pathTwo up to a separator: /sd holds /sd/x but not /sdcard, / holds all.
		boolean result = twoPath.length == maxSize || (twoPath.length > maxSize
				&& (twoPath[maxSize] == File.separatorChar || pathOne.endsWith(File.separator)));

		for (int i = 0; result && i < maxSize; i++) {
			if (onePath[i] != twoPath[i]) {
				result = false;
				break;
			}
		}
		
		return result;
	}
	

	/**
	 * Costruttore.
	 */
	public PathPrefixMatcher(String[] paths) {
		sortedPaths = paths;
		Arrays.sort(sortedPaths, new DepthComparator(this));
	}
	
	
	/**
	 * Verifica che il primo percorso dell'elenco con prefisso comune a candidate
	 * sia lo stesso del primo con prefisso comune a parent.
	 */
	public final boolean isSameRoot(String candidate, String parent) {

		String parentRoot = null, candidateRoot = null;

		for (String path : sortedPaths) {
			if ((candidateRoot == null) && hasCommonPrefix(path, candidate)) {
				candidateRoot = path;
			}
			if ((parentRoot == null) && hasCommonPrefix(path, parent)) {
				parentRoot = path;
			}
		}

		return ((candidateRoot != null) && (parentRoot != null) && candidateRoot.equals(parentRoot));
	}
}
