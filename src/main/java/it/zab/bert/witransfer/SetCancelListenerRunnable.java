/*
 * Posted by TransferThread to run on the UI thread. It gives the progress dialog a
 * CancelTransferListener that shares the worker's FileCopier, so the cancel button can stop that
 * copy.
 */
package it.zab.bert.witransfer;

import it.zab.bert.witransfer.g.FileCopier;

final class SetCancelListenerRunnable implements Runnable {
    TransferThread thread;
    private final FileCopier operation;

    SetCancelListenerRunnable(TransferThread transferThread, FileCopier fileCopier) {
        thread = transferThread;
        operation = fileCopier;
    }

    @Override
    public final void run() {
        thread.owner.progressDialog.setCancelListener(new CancelTransferListener(this, operation));
    }
}
