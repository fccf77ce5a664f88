/*
 * Finishes ActivityElencoDestinatari when the dialog button it is attached to is pressed, whatever
 * value arrives in which.
 */
package it.zab.bert.witransfer;

import android.content.DialogInterface;

final class DestinationCloseListener implements DialogInterface.OnClickListener
{
    private ActivityElencoDestinatari activity;
    
    DestinationCloseListener(ActivityElencoDestinatari activityElencoDestinatari) {
        activity = activityElencoDestinatari;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
