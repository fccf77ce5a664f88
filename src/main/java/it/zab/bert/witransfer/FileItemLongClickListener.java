package it.zab.bert.witransfer;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener del click lungo su un File all'interno del file manager.
 *
 */
final class FileItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private ActivityFileManagerInvio activity;

	FileItemLongClickListener(ActivityFileManagerInvio activity) {
		this.activity = activity;
	}

	public boolean onItemLongClick(AdapterView<?> a, View v, int i, long l) {
		// Selection mode starts before the item is marked. The new state is the inverse of the row's
		// selection in the adapter, and the result tells the list whether the long click was consumed.
		boolean b = activity.startSelection(v);
		activity.adapter.setItemSelected(i, !activity.adapter.isSelected(i));
		activity.adapter.notifyDataSetChanged();
		return b;
	}
}
