package it.zab.bert.witransfer;

import java.util.ArrayList;

/**
 * The shared paste clipboard: the paths copied or cut, and which of the two.
 */
final class Clipboard {
	// true copy, false cut
	static boolean copy;
	static ArrayList<String> paths;
}
