package it.zab.bert.witransfer;

import it.zab.bert.witransfer.paste.PasteChoiceDialog;

/**
 * Runnable che crea il dialog di scelta
 * per i conflitti tra file
 */
 final class CreateChoiceDialogRunnable implements Runnable {
    TransferThread thread;

    CreateChoiceDialogRunnable(TransferThread transferThread) {
        thread = transferThread;
    }

    /**
     * Runs on the UI thread. The three listeners set owner.mode and owner.applyToAll, which the
     * worker reads after its pause.
     */
    @Override
    public final void run() {
        thread.owner.dialog = new PasteChoiceDialog(thread.owner.activity).setApplyAllVisible(true).setAddListener(new AddClickListener(this)).setReplaceListener(new ReplaceClickListener(this)).setCancelListener(new CancelClickListener(this));
    }
}
