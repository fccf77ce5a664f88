/*
 * Applies one progress value to the paste progress dialog when the handler runs it.
 */
package it.zab.bert.witransfer;

import it.zab.bert.witransfer.paste.ProgressPasteDialog;

final class ProgressUpdateRunnable implements Runnable {
    private final ProgressPasteDialog progressDialog;
    private final long progress;

    ProgressUpdateRunnable(ProgressListener progressListener,
                           ProgressPasteDialog progressPasteDialog,
                           long progress) {
        progressDialog = progressPasteDialog;
        this.progress = progress;
    }

    @Override
    public final void run() {
        // The cast keeps only the low 32 bits, so a value beyond Integer.MAX_VALUE wraps around.
        progressDialog.setProgress((int) progress);
    }
}
