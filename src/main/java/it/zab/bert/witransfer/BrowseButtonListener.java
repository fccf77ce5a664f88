/*
 * Forwards a button click to ActivityFileManagerSalvataggio, which opens its storage chooser. Only
 * the activity reference is kept.
 */
package it.zab.bert.witransfer;

import android.view.View;

final class BrowseButtonListener implements View.OnClickListener
{
    private ActivityFileManagerSalvataggio activity;
    
    BrowseButtonListener(ActivityFileManagerSalvataggio activityFileManagerSalvataggio) {
        activity = activityFileManagerSalvataggio;
    }

    @Override
    public final void onClick(View view)
    {
        activity.showStorageChooser();
    }
}
