/*
 * Shows the progressDialog of ActivityElencoDestinatari when run, so the call can be passed around
 * as a Runnable. The dialog must exist first.
 */
package it.zab.bert.witransfer;

final class ShowProgressDialogRunnable implements Runnable
{
    private ActivityElencoDestinatari activity;
    
    ShowProgressDialogRunnable(ActivityElencoDestinatari activityElencoDestinatari) {
        activity = activityElencoDestinatari;
    }

    @Override
    public final void run()
    {
        activity.progressDialog.show();
    }
}
