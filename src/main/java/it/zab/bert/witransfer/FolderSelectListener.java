package it.zab.bert.witransfer;

import android.content.DialogInterface;

final class FolderSelectListener implements DialogInterface.OnClickListener
{
    private ActivityFileManagerSalvataggio activity;
    
    FolderSelectListener(ActivityFileManagerSalvataggio activityFileManagerSalvataggio) {
        activity = activityFileManagerSalvataggio;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // which is the chosen row and indexes storageRoots directly, so the list shown must be
        // in the same order as that array.
        activity.pathView.setText(activity.storageRoots[which]);
        activity.path = (activity.storageRoot = activity.storageRoots[which]);
        activity.loadDirectory(activity.storageRoot);
        activity.updateFreeSpace();
    }
}
