package it.zab.bert.witransfer;

import android.view.View;

/**
 * Click sul pulsante Aggiungi
 * nel dialog di conflitto
 */
final class AddClickListener implements View.OnClickListener {
    private CreateChoiceDialogRunnable parent;

    AddClickListener(CreateChoiceDialogRunnable createChoiceDialogRunnable) {
        parent = createChoiceDialogRunnable;
    }

    /**
     * Chooses aggiungi. The apply-all checkbox goes into applyToAll, which suppresses later
     * prompts. release() releases the waiting worker.
     */
    @Override
    public final void onClick(View view) {
        parent.thread.owner.mode = TransferMode.aggiungi;
        parent.thread.owner.applyToAll = parent.thread.owner.dialog.isApplyAll();
        parent.thread.owner.pauseGate.release();
    }
}
