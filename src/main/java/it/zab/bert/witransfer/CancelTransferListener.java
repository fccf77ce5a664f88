/*
 * Stops a running transfer from the progress dialog's cancel button. It raises the shared stop
 * flag, which TransferThread checks before each entry and before deleting sources, and it cancels
 * the copy in progress on the FileCopier it was given.
 */
package it.zab.bert.witransfer;

import android.view.View;

import it.zab.bert.witransfer.g.FileCopier;

/**
 * Click Cancel nel progress dialog
 */
final class CancelTransferListener implements View.OnClickListener {
    private final FileCopier operation;
    private SetCancelListenerRunnable parent;

    CancelTransferListener(SetCancelListenerRunnable setCancelListenerRunnable,
                           FileCopier fileCopier) {
        parent = setCancelListenerRunnable;
        operation = fileCopier;
    }

    @Override
    public final void onClick(View v) {
        parent.thread.owner.stopRequested = true;
        operation.cancel();
    }
}
