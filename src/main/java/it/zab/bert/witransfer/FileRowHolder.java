package it.zab.bert.witransfer;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the icon, name and description views of one list row.
 */
final class FileRowHolder {
    public ImageView icon;
    public TextView name;
    public TextView description;

    FileRowHolder(FileListAdapter adapter) {
    }
}
