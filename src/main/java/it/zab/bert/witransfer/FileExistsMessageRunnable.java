package it.zab.bert.witransfer;

import it.zab.bertolamidev.witransfer_pro.R;

import java.io.File;

final class FileExistsMessageRunnable implements Runnable {
    private TransferController owner;
    private final File file;

    FileExistsMessageRunnable(TransferController transferController, File f) {
        owner = transferController;
        file = f;
    }

    /**
     * Shows the conflict dialog during the rename pass. owner.dialog already exists, because
     * CreateChoiceDialogRunnable was posted earlier.
     */
    @Override
    public final void run() {
        owner.dialog.setMessage(owner.activity.getString(R.string.file) + ":\n" + file.getName() + "\n" + owner.activity.getString(R.string.esistente)
                + ".").show();
    }
}
