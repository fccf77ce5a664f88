/*
 * Closes the progress dialog on the UI thread and clears the reference, so progressDialog is null
 * once the transfer ends.
 */
package it.zab.bert.witransfer;

final class FinishProgressRunnable implements Runnable {
    private TransferThread thread;

    FinishProgressRunnable(TransferThread transferThread) {
        thread = transferThread;
    }

    @Override
    public final void run() {
        thread.owner.progressDialog.dismiss();
        thread.owner.progressDialog = null;
    }
}
