package it.zab.bert.witransfer;

/**
 * Se la verifica non riesce, mostra il dialog sul thread UI
 */
final class DestinationCheckRunnable implements Runnable {
    final ActivityElencoDestinatari activity;

    DestinationCheckRunnable(ActivityElencoDestinatari activityElencoDestinatari) {
        activity = activityElencoDestinatari;
    }

    /**
     * hasAddress runs on the calling thread; only the dialog is posted to the handler.
     */
    @Override
    public final void run() {
        if (!activity.hotspotclient.hasAddress()) {
            activity.handler.post(new NoNetworkDialogTask(this));
        }
    }
}
