package it.zab.bert.witransfer;

import android.view.View;

/**
 * Fare clic sul pulsante Sostituisci
 * nella finestra di dialogo incolla il conflitto
 */
final class ReplaceClickListener implements View.OnClickListener {
    private CreateChoiceDialogRunnable parent;

    ReplaceClickListener(CreateChoiceDialogRunnable createChoiceDialogRunnable) {
        parent = createChoiceDialogRunnable;
    }

    /**
     * Chooses sostituisci. The apply-all state is stored in applyToAll, so later conflicts reuse
     * it. release() lets the worker continue.
     */
    @Override
    public final void onClick(View v) {
        parent.thread.owner.mode = TransferMode.sostituisci;
        parent.thread.owner.applyToAll = parent.thread.owner.dialog.isApplyAll();
        parent.thread.owner.pauseGate.release();
    }
}
