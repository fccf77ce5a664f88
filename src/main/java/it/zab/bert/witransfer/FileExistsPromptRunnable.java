/*
 * Shows the conflict dialog for a destination file that already exists, during a copy or a move
 * that needs copying. owner.dialog must already exist; TransferThread posts
 * CreateChoiceDialogRunnable first, then waits on pauseGate.
 */
package it.zab.bert.witransfer;

import it.zab.bertolamidev.witransfer_pro.R;

import java.io.File;

final class FileExistsPromptRunnable implements Runnable {
    private TransferController owner;
    private final File file;

    FileExistsPromptRunnable(TransferController transferController, File f) {
        owner = transferController;
        file = f;
    }

    @Override
    public final void run() {
        owner.dialog.setMessage(owner.activity.getString(R.string.file) + " " + file.getName() + " " + owner.activity.getString(R.string.esistente)).show();
    }
}
