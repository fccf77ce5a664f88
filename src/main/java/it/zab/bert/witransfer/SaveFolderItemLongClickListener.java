/*
 * A long press in the save-folder browser opens a three-option dialog. The pressed position goes
 * to FileActionDialogListener, which acts on that entry by the chosen index.
 */
package it.zab.bert.witransfer;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import it.zab.bertolamidev.witransfer_pro.R;

final class SaveFolderItemLongClickListener implements AdapterView.OnItemLongClickListener {
    ActivityFileManagerSalvataggio activity;

    SaveFolderItemLongClickListener(
            ActivityFileManagerSalvataggio activityFileManagerSalvataggio) {
        activity = activityFileManagerSalvataggio;
    }

    /**
     * The option order fixes the indices that FileActionDialogListener handles: 0 rename, 1
     * delete, 2 cancel. Returning true consumes the long press.
     */
    @Override
    public final boolean onItemLongClick(AdapterView arg0, View arg1, int arg2, long arg3) {
        CharSequence[] options = {activity.getString(R.string.rinomina),
                activity.getString(R.string.elimina),
                activity.getString(R.string.annulla)};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // arg2 is the list position of the pressed row. It is passed on because the dialog
        // listener is called only with the option index.
        builder.setItems(options, new FileActionDialogListener(this, arg2));
        builder.create().show();
        return true;
    }
}
