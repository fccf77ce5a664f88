/*
 * Opens a dialog with a single-line text field when its menu item is tapped, and hands that field
 * to a CreateFolderListener attached to the OK button.
 */
package it.zab.bert.witransfer;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;

import it.zab.bertolamidev.witransfer_pro.R;

final class CreateFolderMenuListener implements MenuItem.OnMenuItemClickListener
{
    /**
     * CreateFolderListener reaches the activity through this field.
     */
    ActivityFileManagerSalvataggio activity;
    
    CreateFolderMenuListener(ActivityFileManagerSalvataggio activityFileManagerSalvataggio) {
        activity = activityFileManagerSalvataggio;
    }
    
    @Override
    public final boolean onMenuItemClick(MenuItem item)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.digitare_nome_cartella));
        EditText editText = new EditText(activity);
        editText.setSingleLine();
        builder.setView(editText);
        builder.setPositiveButton(activity.getString(R.string.ok), new CreateFolderListener(this, editText));
        // A null listener on Cancel just closes the dialog.
        builder.setNegativeButton(activity.getString(R.string.annulla), null);
        AlertDialog dialog = builder.show();
        // The soft input mode is set on the shown dialog's window, so the keyboard opens with the
        // dialog.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        return false;
    }
}
