package it.zab.bert.witransfer;

import it.zab.bert.witransfer.g.FileVisitor;

import java.io.File;

final class DeleteFileCallback implements FileVisitor {
    private TransferThread thread;

    DeleteFileCallback(TransferThread transferThread) {
        thread = transferThread;
    }

    /**
     * Records each visited path in changedFiles whether or not delete succeeded.
     */
    @Override
    public final void visit(File file) {
        file.delete();
        thread.owner.changedFiles.addFile(file);
    }
}
