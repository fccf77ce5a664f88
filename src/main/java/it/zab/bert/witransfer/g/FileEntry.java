package it.zab.bert.witransfer.g;

import java.io.File;

/**
 * Informazioni su di un singolo file o directory
 */

public final class FileEntry {
	public File file;
	public String relativePath;	
}
