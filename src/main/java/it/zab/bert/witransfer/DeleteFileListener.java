/*
 * Deletes one file when its dialog button is pressed, then reloads the parent folder in the
 * activity reached through the owning FileActionDialogListener. If deletion fails, it shows a
 * centered toast instead.
 */
package it.zab.bert.witransfer;

import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Toast;

import it.zab.bertolamidev.witransfer_pro.R;

import java.io.File;

final class DeleteFileListener implements DialogInterface.OnClickListener
{
    private FileActionDialogListener owner;
    private final File file;
    
    DeleteFileListener(FileActionDialogListener fileActionDialogListener, File file) 
    {
        this.owner = fileActionDialogListener;
        this.file = file;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // The parent path is read before deleting, so the folder to reload is still known
        // afterwards. File.delete fails on a non-empty directory, which leads to the toast.
        String path = file.getParent().toString();
        if(file.delete() == false) 
        {
            Toast t = Toast.makeText(owner.parent.activity, owner.parent.activity.getString(R.string.impossibile_eliminare), Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER_HORIZONTAL, 1, 1);
            t.show();
        } 
        else owner.parent.activity.loadDirectory(path);
    }
}
