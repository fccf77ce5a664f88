package it.zab.bert.witransfer;

final class ShowDialogRunnable2 implements Runnable
{
    private ActivityElencoDestinatari activity;
    
    ShowDialogRunnable2(ActivityElencoDestinatari activityElencoDestinatari) {
        activity = activityElencoDestinatari;
    }

    @Override
    public final void run()
    {
        // Shows the activity's progress dialog when run. The class holds no other state.
        activity.progressDialog.show();
    }
}
