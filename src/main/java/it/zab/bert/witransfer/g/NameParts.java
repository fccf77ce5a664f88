package it.zab.bert.witransfer.g;

import java.io.File;
import java.util.StringTokenizer;

/**
 * Classe per la ricerca di un percorso radice e del percorso contenuto.
 */

final class NameParts {

	String rootPath = File.separator, subPath = "";
	private String path;
	private StringTokenizer tok;


	/**
	 * Costruttore.
	 * Riceve il percorso completo a partire dalla radice e calcola
	 * il percorso radice e il percorso contenuto.
	 */
	public NameParts(UniqueFileNamer namer, String src) {
		
		path = src;
		tok = new StringTokenizer(src, File.separator);
		
		String first = null;
		StringBuilder builder = new StringBuilder();
		while(tok.hasMoreTokens()) {
			String name = tok.nextToken();
			if(name.equals(".") || name.equals("..")) {
				continue;
			}
			if(first == null) {
				first = name;
			}
			else {
				builder.append(File.separator + name);
			}
		}
		
		if(first != null) {
			// Ha almeno una cartella
			rootPath = File.separator + first;
			subPath = builder.toString();
		}
	}
	
	
	/**
	 * toString
	 */
	@Override
	public String toString() {
		return path;
	}
}
