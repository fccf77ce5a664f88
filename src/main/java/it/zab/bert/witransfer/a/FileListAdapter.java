/*
 * Lists File objects sorted by name without regard to case, drawing each row with its name and a
 * folder or file icon. Row views are recycled through a FileRowHolder kept in the view tag, and
 * the array is sorted again before every change notification.
 */
package it.zab.bert.witransfer.a;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.zab.bertolamidev.witransfer_pro.R;

import java.io.File;
import java.util.Arrays;

/**
 * Adapter per l'elenco di file e cartelle del file manager
 */
@SuppressWarnings("rawtypes")
public final class FileListAdapter extends ArrayAdapter<File> {

	private final Activity activity;
	private File[] files;

	@SuppressWarnings("unchecked")
	public FileListAdapter(final Activity context, final File[] array) {
		super(context, R.layout.item_file_manager_salvataggio, array);
		this.activity = context;
		// Sorts the caller's array in place, so the caller and the files field share one ordered
		// array.
		Arrays.sort(array, new FileNameComparator(this));
		this.files = array;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		View rowView = view;

		// Only a new row is inflated and has its views looked up; a recycled row reuses the holder
		// stored in its tag.
		if (rowView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.item_file_manager_salvataggio,
					null);
			FileRowHolder viewHolder = new FileRowHolder(this);
			viewHolder.nameView = (TextView) rowView
					.findViewById(R.id.textViewNomeCartella);
			viewHolder.iconView = (ImageView) rowView
					.findViewById(R.id.imageViewCartella);

			rowView.setTag(viewHolder);
		}

		FileRowHolder holder = (FileRowHolder) rowView.getTag();

		File item = files[position];
		holder.nameView.setText(item.getName());

		if (item.isDirectory()) {
			holder.iconView.setImageResource(R.drawable.ic_cartella);
		} else {
			holder.iconView.setImageResource(R.drawable.ic_file);
		}

		return rowView;
	}

	@Override
	public final void notifyDataSetChanged() {
		// Sorted again before the base class notifies, so rows are drawn in name order after each
		// refresh.
		Arrays.sort(files, new FileNameComparatorRefresh(this));
		super.notifyDataSetChanged();
	}
}
