/*
 * Handles the OK button of the new-folder dialog. It reads the typed name, creates one directory
 * under the activity's current path and, on success, opens the new folder; otherwise it shows a
 * centered toast.
 */
package it.zab.bert.witransfer;

import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

import it.zab.bertolamidev.witransfer_pro.R;

import java.io.File;

final class CreateFolderListener implements DialogInterface.OnClickListener
{
    private CreateFolderMenuListener owner;
    private final EditText editText;
    
    CreateFolderListener(CreateFolderMenuListener createFolderMenuListener, EditText editText) 
    {
        this.owner = createFolderMenuListener;
        this.editText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        String folderName = editText.getText().toString();
        folderName = folderName.trim();
        
        // A name that is empty or only spaces does nothing and gives no feedback.
        if (folderName.length() <= 0) 
            return;
        
        File path = new File(owner.activity.path + File.separator + folderName);
        // mkdir creates a single level, so it fails when the name already exists or the parent is
        // missing. For example, path /a and name " docs " yield /a/docs.
        if(path.mkdir() == false) 
        {
            Toast toast = Toast.makeText(owner.activity, owner.activity.getString(R.string.impossibile_creare_la_cartella), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_HORIZONTAL, 1, 1);
            toast.show();
        } 
        else owner.activity.loadDirectory(path.toString());
    }
}
