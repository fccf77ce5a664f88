package it.zab.bert.witransfer;

import it.zab.bertolamidev.witransfer_pro.R;

import java.io.File;

final class FolderExistsNotifier implements Runnable
{
    private final File folder;
    private TransferController owner;
    
    FolderExistsNotifier(TransferController transferController, File file) {
        owner = transferController;
        folder = file;
    }

    @Override
    public final void run()
    {
        // The message is the localized folder word, the folder's name and the localized exists word,
        // separated by spaces.
        owner.dialog.setMessage(owner.activity.getString(R.string.cartella)+" "+
        folder.getName()+" "+owner.activity.getString(R.string.esistente)).show();
    }
}
