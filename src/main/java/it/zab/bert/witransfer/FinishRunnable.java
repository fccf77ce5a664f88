/*
 * Tells the activity the transfer ended; TransferThread posts it last on every path.
 */
package it.zab.bert.witransfer;

final class FinishRunnable implements Runnable {
    private TransferThread thread;

    FinishRunnable(TransferThread transferThread) {
        thread = transferThread;
    }

    @Override
    public final void run() {
        thread.owner.activity.onTransferFinished();
    }
}
