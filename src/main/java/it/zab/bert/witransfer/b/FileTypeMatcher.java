package it.zab.bert.witransfer.b;

import it.zab.bert.witransfer.g.FileSizes;

import java.io.File;
import java.util.HashMap;

/**
 * Utility class per inizializzare l'HashMap di estensione - tipo di file
 */
public final class FileTypeMatcher {

	private HashMap builtIn;

	/**
	 * Keys are lowercase and lookups are exact, so an uppercase extension such as "JPG" is not
	 * recognised by any check below. Each extension maps to one type only.
	 */
	public FileTypeMatcher() {
		builtIn = new HashMap();
		builtIn.put("jpg", FileType.immagine);
		builtIn.put("jpeg", FileType.immagine);
		builtIn.put("png", FileType.immagine);
		builtIn.put("gif", FileType.immagine);
		builtIn.put("bmp", FileType.immagine);
		builtIn.put("m4v", FileType.video);
		builtIn.put("mp4", FileType.video);
		builtIn.put("apk", FileType.apk);
	}

	/**
	 * @param file
	 *            il file da analizzare
	 * @return true se il file è riconosciuto come immagine
	 */
	public final boolean isImage(File file) {
		// An extension missing from the map yields null, so the result is false.
		String extension = FileSizes.getExtension(file);
		FileType type = (FileType) builtIn.get(extension);
		return type != null && type == FileType.immagine;
	}

	/**
	 * @param file
	 *            il file da analizzare
	 * @return true se il file è riconosciuto come video
	 */
	public final boolean isVideo(File file) {
		String extension = FileSizes.getExtension(file);
		FileType type = (FileType) builtIn.get(extension);
		return type != null && type == FileType.video;
	}

	/**
	 * @param file
	 *            il file da analizzare
	 * @return true se il file è riconosciuto come apk
	 */
	public final boolean isApk(File file) {
		String extension = FileSizes.getExtension(file);
		FileType type = (FileType) builtIn.get(extension);
		return type != null && type == FileType.apk;
	}

}
