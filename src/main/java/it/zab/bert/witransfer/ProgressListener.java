/*
 * Forwards copy progress from the worker thread to the UI. Each onProgress call posts a
 * ProgressUpdateRunnable with the value to the owner's handler, so the dialog is only touched on
 * the handler's thread.
 */
package it.zab.bert.witransfer;

import it.zab.bert.witransfer.paste.ProgressPasteDialog;
import it.zab.bert.witransfer.g.CopyListener;

final class ProgressListener extends CopyListener {
    private TransferController owner;
    private final ProgressPasteDialog progressDialog;

    ProgressListener(TransferController transferController, ProgressPasteDialog progressPasteDialog) {
        super();
        owner = transferController;
        progressDialog = progressPasteDialog;
    }

    @Override
    public final void onProgress(long progress) {
        owner.handler.post(new ProgressUpdateRunnable(this, progressDialog, progress));
    }
}
