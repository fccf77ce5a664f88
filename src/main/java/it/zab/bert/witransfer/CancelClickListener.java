package it.zab.bert.witransfer;

import android.view.View;

/**
 * Click Cancel
 * all'interno dialogo incolla il conflitto
 */
final class CancelClickListener implements View.OnClickListener {
    private CreateChoiceDialogRunnable parent;

    CancelClickListener(CreateChoiceDialogRunnable createChoiceDialogRunnable) {
        parent = createChoiceDialogRunnable;
    }

    /**
     * Chooses annulla. endCallback runs here directly and again later via CompletionPoster.
     * release() is still required so the worker continues.
     */
    @Override
    public final void onClick(View view) {
        parent.thread.owner.mode = TransferMode.annulla;
        parent.thread.owner.applyToAll = parent.thread.owner.dialog.isApplyAll();
        if (parent.thread.owner.endCallback != null) {
            parent.thread.owner.endCallback.run();
        }
        parent.thread.owner.pauseGate.release();
    }
}
