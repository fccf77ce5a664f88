/*
 * Posts the controller's endCallback to the UI handler. TransferController installs it as the
 * finish hook of changedFiles, so the callback runs on the handler's thread.
 */
package it.zab.bert.witransfer;

import android.os.Handler;

final class CompletionPoster implements Runnable {
    private TransferController owner;
    private final Handler handler;

    CompletionPoster(TransferController owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public final void run() {
        handler.post(owner.endCallback);
    }
}
