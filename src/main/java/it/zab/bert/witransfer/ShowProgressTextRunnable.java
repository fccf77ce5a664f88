package it.zab.bert.witransfer;


import it.zab.bertolamidev.witransfer_pro.R;

final class ShowProgressTextRunnable implements Runnable {
    private final long size;
    private TransferThread thread;

    ShowProgressTextRunnable(TransferThread transferThread, long size) {
        thread = transferThread;
        this.size = size;
    }

    /**
     * size is the total byte count and becomes the bar maximum. Clipboard.copy selects which title string is
     * shown.
     */
    @Override
    public final void run() {
        thread.owner.progressDialog.setMax(size).show();
        if (Clipboard.copy) {
            thread.owner.progressDialog.setTitle(thread.owner.activity.getString(R.string.copia_in_corso));
        } else {
            thread.owner.progressDialog.setTitle(thread.owner.activity.getString(R.string.spostamento_in_corso));
        }
        thread.owner.progressDialog.show();
    }
}
