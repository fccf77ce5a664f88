package it.zab.bert.witransfer.b;

import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * Un elemento nella lista dei file con tipo, icona e "se è stato selezionato"
 */
public final class FileItem {
	/**
	 * New items start unselected and not pending. The icon may be passed as null.
	 */
	public File file;
	// tipo del file
	public FileType type;
	public boolean selected = false;
	public Drawable icon = null;
	public boolean pending;

	public FileItem(File file, FileType type, Drawable icon) {
		this.file = file;
		this.type = type;
		this.icon = icon;
		this.pending = false;
	}
}
