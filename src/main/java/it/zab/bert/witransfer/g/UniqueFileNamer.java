package it.zab.bert.witransfer.g;

import java.io.File;
import java.util.HashMap;

/**
 * Classe per l'assegnazione di nomi ad un percorso radice.
 */

public final class UniqueFileNamer {

	private HashMap renames = new HashMap();
	private String directory;

	
	/**
	 * Costruttore.
	 * Richiede un percorso radice nel quale verranno assegnati i nomi.
	 */
	public UniqueFileNamer(String basePath) {
		directory = basePath;
	}
	
	
	/**
	 * Assegna un nome a un file in base al percorso.
	 */
	public final File getUniqueFile(String suggestedPath) {
		
		NameParts parts = new NameParts(this, suggestedPath);
		
		String targetName = (String) renames.get(parts.rootPath);
		if(targetName == null) {
			targetName = parts.rootPath;
		}

		// Crea file nella cartella di output e controlla se gia' presente
		File dest = new File(directory + targetName + parts.subPath);

		if (dest.exists()) {
			
			// File gia' presente
			do {
				// Incrementa nome file
				targetName = FileSizes.incrementName(targetName);
				dest = new File(directory + targetName + parts.subPath);
			}
			while (dest.exists());
			
			// Memorizza il nuovo nome del primo elemento del percorso
			renames.put(parts.rootPath, targetName);
		}
		
		return dest;
	}
}
