package it.zab.bert.witransfer.g;

import java.io.File;
import java.util.Comparator;
import java.util.StringTokenizer;

/**
 * Comparator per PathPrefixMatcher: ordina i percorsi in base al numero di livelli,
 * dal più profondo al meno profondo.
 */

final class DepthComparator implements Comparator {
	
	
	/**
	 * Costruttore.
	 */
	DepthComparator(PathPrefixMatcher matcher) {
	}
	
	
	/**
	 * Confronta il numero di livelli di due percorsi.
	 */
	@Override
	public int compare(Object one, Object two) {

		String pathOne = (String) one, pathTwo = (String) two;

		StringTokenizer t1 = new StringTokenizer(pathOne, File.separator);
		StringTokenizer t2 = new StringTokenizer(pathTwo, File.separator);
		int depthOne = t1.countTokens();
		int depthTwo = t2.countTokens();
		return depthTwo - depthOne;
	}
}
