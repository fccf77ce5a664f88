package it.zab.bert.witransfer.a;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * ViewHolder per layout item del file manager.
 * 
 * Un ViewHolder è il modo raccomandato per tenere i riferimenti agli oggetti
 * layout di una View. Un ViewHolder alloca memoria contenendo i riferimenti alle
 * View, ed evita di rianalizzare il layout ogni volta
 */
final class FileRowHolder {

	public ImageView iconView;
	public TextView nameView;

	/**
	 * The constructor argument is unused. The adapter fills both view fields right after creating
	 * the holder.
	 */
	FileRowHolder(FileListAdapter fileListAdapter) {
	}
}
