/*
 * Finishes the activity reached through NoNetworkDialogTask and its DestinationCheckRunnable owner
 * when the dialog button is pressed.
 */
package it.zab.bert.witransfer;

import android.content.DialogInterface;

final class FinishDialogListener implements DialogInterface.OnClickListener
{
    private NoNetworkDialogTask owner;
    
    FinishDialogListener(NoNetworkDialogTask noNetworkDialogTask) {
        owner = noNetworkDialogTask;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which){
        owner.owner.activity.finish();
    }
}
