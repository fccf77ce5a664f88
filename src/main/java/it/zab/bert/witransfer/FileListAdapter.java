/*
 * Backs the file list of ActivityFileManagerInvio. It sorts FileItem rows by name, tracks per-row
 * selection in a boolean array parallel to the list, and fills recycled row views with icon, name,
 * date and a background for the selected or cut state. Copy and cut write the selected absolute
 * paths into the static Clipboard and tell the activity whether paste is available. Size
 * calculation runs a SizeReporter on a new thread after the activity shows a progress message.
 */
package it.zab.bert.witransfer;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.zab.bert.witransfer.b.FileItem;
import it.zab.bertolamidev.witransfer_pro.R;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;

final class FileListAdapter extends ArrayAdapter
{
    private LayoutInflater inflater;
    ArrayList items;
    ActivityFileManagerInvio activity;
    /**
     * Indexed like items and sized once in the constructor, so row positions must stay within the
     * list's original length.
     */
    boolean[] selected;
    /**
     * setItemSelected keeps this between 0 and selected.length.
     */
    private int selectedCount;
    private SizeReporter sizeReporter;
    private Runnable selectionListener;
    /**
     * Field initializers run after the super call, so getContext already returns the activity
     * here.
     */
    private Drawable folderIcon = getContext().getResources().getDrawable(R.drawable.ic_cartella);
    volatile FolderSizeCalculator folderSizeCalculator = new FolderSizeCalculator(this);

    public FileListAdapter(ActivityFileManagerInvio activityFileManagerInvio, int resource, ArrayList itemList)
    {
        super(activityFileManagerInvio, resource, itemList);
        this.activity = activityFileManagerInvio;
        
        // The list is sorted with FileNameComparator before anything else. Positions in
        // selected and getFile refer to the list as it stands after that call.
        Collections.sort(itemList, new FileNameComparator(this));
        
        inflater = activityFileManagerInvio.getLayoutInflater();
        items = itemList;
        // Every row starts unselected.
        selected = new boolean[itemList.size()];
    }

    public final File getFile(int position)
    {
        return ((FileItem)items.get(position)).file;
    }

    public final void cancelSizeCalculation()
    {
        if (sizeReporter != null) 
            sizeReporter.cancel();
    }

    /**
     * The count moves one step in the requested direction on every call, clamped to zero and the
     * array length. For example, with 3 rows and a count of 3, another select keeps it at 3, and a
     * deselect at 0 keeps 0. The flag is then stored, the rows redrawn and the listener run.
     */
    protected final void setItemSelected(int position, boolean select)
    {
        if (select) 
        {
            if (selectedCount < selected.length) 
                selectedCount += 1;
        } 
        else if (selectedCount > 0) 
            selectedCount -= 1;

        selected[position] = select;
        notifyDataSetChanged();
        
        if (selectionListener != null){
            selectionListener.run();
        }
    }

    public final void setSelectionListener(Runnable runnable){
        selectionListener = runnable;
    }

    /**
     * An empty list counts as all selected, since both values are then 0.
     */
    public final boolean isAllSelected(){
        return selectedCount == selected.length;
    }

    public final boolean isSelected(int position){
        return selected[position];
    }

    public final boolean hasSelection(){
        if (selectedCount > 0) 
            return true;
        return false;
    }

    // Clipboard.paths collects the paths, Clipboard.copy is true for copy and false for cut
    public final void copySelection()
    {
        // Copying happens only when at least one row is selected. Otherwise paste is disabled and
        // the previous Clipboard.paths list is left untouched.
        int counter = 0;
        for(boolean selectionStatus : selected)
        {
            if (selectionStatus) 
                counter ++;
        }
        if (counter > 0) 
        {
            // A fresh list replaces Clipboard.paths before resetClipboard runs and before the
            // paths are added in list order.
            Clipboard.paths = new ArrayList();
            activity.resetClipboard();
            Clipboard.copy = true;
            for(int i = 0; i < items.size(); i++)
            {
                if(selected[i])
                {
                    FileItem item = (FileItem) items.get(i);
                    // Clearing pending removes any earlier cut mark from rows that are now being
                    // copied.
                    item.pending = false;
                    Clipboard.paths.add(item.file.getAbsolutePath());
                }
            }
            activity.setPasteAvailable(true);
        } 
        else 
        {
            activity.setPasteAvailable(false);
        }
        
        notifyDataSetChanged();
    }

    public final void cutSelection()
    {
        int counter = 0;
        int i = selected.length;
        for(int j = 0; j < i; j++)
        {
            boolean selectionStatus = selected[j];
            if(selectionStatus)
                counter++;
        }
        if (counter > 0) 
        {
            Clipboard.paths = new ArrayList();
            activity.resetClipboard();
            Clipboard.copy = false;
            for(int k = 0; k < items.size(); k++)
            {
                if(selected[k])
                {
                    FileItem item = (FileItem) items.get(k);
                    // pending marks the row as cut. getView paints such rows with the cut
                    // background unless they are selected.
                    item.pending = true;
                    Clipboard.paths.add(item.file.getAbsolutePath());
                }
            }                
            activity.setPasteAvailable(true);
        } 
        else 
            activity.setPasteAvailable(false);

        // Redraws rows that were just marked cut.
        notifyDataSetChanged();
    }

    /**
     * Returns the absolute paths of selected rows in list order. With nothing selected, the list
     * is empty.
     */
    public final ArrayList getSelectedPaths(){
        ArrayList paths = new ArrayList();
        for(int k = 0; k < items.size(); k++)
        {
            if(selected[k])
                paths.add(((FileItem) items.get(k)).file.getAbsolutePath());
        }
        return paths;
    }

    /**
     * Shows the progress message, then starts the single SizeReporter on a new thread on each
     * call. On repeat calls, the same instance is cancelled first and then started again.
     */
    protected final void calculateSizes()
    {
        activity.showProgress(activity.getString(R.string.calcolo_dimensioni_in_corso));
        if (sizeReporter == null) 
            sizeReporter = new SizeReporter(this, (byte)0);
        else 
            sizeReporter.cancel();
        
        new Thread(sizeReporter).start();
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent)
    {
        View listCell = view;
        // A null view means there is no row to recycle, so a row is inflated and its three child
        // views are cached in a FileRowHolder tag.
        if (listCell == null) 
        {
            listCell = inflater.inflate(R.layout.list_item, null);
            FileRowHolder holder = new FileRowHolder(this);
            holder.icon = (ImageView)listCell.findViewById(R.id.imageViewIcona);
            holder.name = (TextView)listCell.findViewById(R.id.tvNomeElemento);
            holder.description = (TextView)listCell.findViewById(R.id.tvDescrizioneElemento);
            listCell.setTag(holder);
        }
        
        FileRowHolder holder = (FileRowHolder)listCell.getTag();
        // The icon is re-tagged with the row position on each call, because recycled views move
        // between positions.
        holder.icon.setTag(position);
        listCell.setSelected(selected[position]);
        
        holder.name.setText((((FileItem)items.get(position)).file).getName());
        FileItem item = (FileItem)items.get(position);
        // Files use their item's own icon. Anything else, such as a directory, gets the shared
        // folder icon.
        if (item.file.isFile()) 
            holder.icon.setImageDrawable(item.icon);
        else 
            holder.icon.setImageDrawable(folderIcon);
        
        DateFormat dateFormat = SimpleDateFormat.getDateInstance();
        DateFormat timeFormat = DateFormat.getTimeInstance();
        // Date and time use the default-locale formats of lastModified. A file that no longer
        // exists gives 0, the epoch.
        long lastModified = item.file.lastModified();
        holder.description.setText(dateFormat.format(Long.valueOf(lastModified)) + " " + timeFormat.format(Long.valueOf(lastModified)));
        
        // Selection takes precedence over the cut mark, which takes precedence over the
        // transparent default.
        if (selected[position]) 
            listCell.setBackgroundResource(R.color.color_selected);            
        else if (item.pending)
            listCell.setBackgroundResource(R.drawable.button_cutted_list);
        else
            listCell.setBackgroundResource(R.color.trasparente);
        
        return listCell;
    }
}
