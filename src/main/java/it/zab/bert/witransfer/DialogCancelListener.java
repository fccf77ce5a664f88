/*
 * When a dialog of ActivityElencoDestinatari is cancelled, this finishes the activity only while
 * its firstLoad flag is true. Later cancels leave the activity open.
 */
package it.zab.bert.witransfer;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener
{
    private ActivityElencoDestinatari activity;
    
    DialogCancelListener(ActivityElencoDestinatari activityElencoDestinatari) {
        activity = activityElencoDestinatari;
    }

	@Override
	public final void onCancel(DialogInterface dialog)
    {
        if (activity.firstLoad) 
            activity.finish();
    }
}
