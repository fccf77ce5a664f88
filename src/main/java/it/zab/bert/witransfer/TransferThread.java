package it.zab.bert.witransfer;


import it.zab.bert.witransfer.g.DirectoryWalker;
import it.zab.bert.witransfer.g.FileCopier;
import it.zab.bert.witransfer.g.FileSizes;
import it.zab.bert.witransfer.g.FolderMeter;
import it.zab.bert.witransfer.g.PathPrefixMatcher;

import java.io.File;
import java.util.ArrayList;

/**
 * Worker that builds destination names, asks about conflicts through the dialog, copies or moves
 * each entry, then deletes emptied sources.
 */
final class TransferThread extends Thread {
    TransferController owner;

    TransferThread(TransferController transferController) {
        super();
        owner = transferController;
    }

    /**
     * A stop or a cancel was requested: the sources not yet moved stay in place.
     */
    private boolean halted() {
        return owner.stopRequested || owner.mode == TransferMode.annulla;
    }

    @Override
    public final void run() {
        // The handler runs posts in order, so the choice dialog exists before any conflict message
        // uses owner.dialog.
        owner.handler.post(owner.startCallback);
        owner.handler.post(new CreateChoiceDialogRunnable(this));
        FileCopier fileCopier = new FileCopier();
        owner.handler.post(new SetCancelListenerRunnable(this, fileCopier));
        // When Clipboard.paths is null, nothing is transferred and only FinishRunnable is posted.
        if (Clipboard.paths != null) {
            ArrayList<String> sources = new ArrayList<String>(Clipboard.paths);
            ArrayList<String> destinations = new ArrayList<String>();
            for (String name : Clipboard.paths) {
                File current = new File(name);
                // The destination is destDir plus the source's last name segment, e.g. /sd/a/x.txt
                // into /sd/b gives /sd/b/x.txt.
                String absolutePath = new File(owner.destDir + File.separator + current.getName()).getAbsolutePath();
                String destName = new File(absolutePath).getAbsolutePath();
                // A cut pasted back into its own folder has nothing to move: it stays as it is.
                if (!Clipboard.copy && destName.equals(current.getAbsolutePath())) {
                    sources.remove(name);
                    continue;
                }
                // An existing folder of the same name triggers a prompt unless apply-to-all is
                // already set; pause() pairs with release() in the dialog listeners.
                if (current.isDirectory() && new File(absolutePath).exists() && !owner.applyToAll) {
                    owner.handler.post(new FolderExistsNotifier(owner, new File(absolutePath)));
                    owner.pauseGate.pause();
                }
                // With aggiungi the name is incremented until no file exists, then falls through
                // to default. Continue skips the add below, so each source adds exactly one name.
                if (owner.mode != null) {
                    switch (owner.mode) {
                        case aggiungi:
                            while (new File(destName).exists()) {
                                destName = FileSizes.incrementName(destName);
                            }
                        default:
                            destinations.add(destName);
                            continue;
                    }
                }
                destinations.add(destName);
            }
            // destinations is index-aligned with sources: one destination per source.
            ArrayList<CopyEntry> transferEntries = new CopyPlanBuilder(sources,
                    destinations).plan;
            // The total bytes of all sources becomes the progress bar maximum.
            FolderMeter folderMeter = new FolderMeter();
            folderMeter.measureAll(sources);
            long totalBytes = folderMeter.getTotalBytes();
            owner.handler.post(new ShowProgressTextRunnable(this, totalBytes));
            PathPrefixMatcher matcher = new PathPrefixMatcher(FileSizes.getExternalRoots());
            boolean sameRoot = false;
            // Only the first entry is tested, and the result governs the whole batch.
            if (transferEntries != null && transferEntries.size() > 0) {
                sameRoot = matcher.isSameRoot(transferEntries.get(0).source.getAbsolutePath(), transferEntries.get(0).destination.getAbsolutePath());
            }
            // This rename pass runs only when Clipboard.copy is false and isSameRoot is true, walking the plan
            // from last entry to first.
            if (sameRoot && !Clipboard.copy) {
                for (int index = transferEntries.size() - 1; index >= 0; index--) {
                    CopyEntry entry = transferEntries.get(index);
                    File sourceFile = entry.source;
                    File destinationFile = entry.destination;
                    // An existing plain file is deleted first only once replace was chosen for all;
                    // otherwise it reaches the conflict branch, which asks about it.
                    if (owner.applyToAll && owner.mode == TransferMode.sostituisci && destinationFile.exists() && destinationFile.isFile()) {
                        destinationFile.delete();
                    }
                    boolean fileExists = destinationFile.exists();
                    if (fileExists) {
                        if (!owner.applyToAll) {
                            owner.handler.post(new FileExistsMessageRunnable(owner, destinationFile));
                            owner.pauseGate.pause();
                        }
                        switch (owner.mode) {
                            case sostituisci:
                                if (!sourceFile.equals(destinationFile)) {
                                    sourceFile.renameTo(destinationFile);
                                    owner.changedFiles.addFile(sourceFile).addFile(destinationFile);
                                    break;
                                }
                                break;
                            // Renames to the first incremented name that does not exist yet.
                            case aggiungi:
                                String name = destinationFile.getAbsolutePath();
                                do {
                                    name = FileSizes.incrementName(name);
                                    File newFile = new File(name);
                                    fileExists = newFile.exists();
                                    if (fileExists) {
                                        continue;
                                    }
                                    sourceFile.renameTo(newFile);
                                    owner.changedFiles.addFile(newFile);
                                } while (fileExists);
                        }
                    } else {
                        // With no conflict, annulla leaves the source in place; any other mode,
                        // including null, renames.
                        if (owner.mode != TransferMode.annulla) {
                            sourceFile.renameTo(destinationFile);
                            owner.changedFiles.addFile(sourceFile).addFile(destinationFile);
                        }
                    }
                    // File.delete removes a directory only when it is empty.
                    if (sourceFile.exists() && sourceFile.isDirectory()) {
                        sourceFile.delete();
                    }
                    owner.changedFiles.addFile(sourceFile);
                    owner.changedFiles.addFile(destinationFile);
                }
            }
            // Collects source folders that are deleted after the copy loop.
            ArrayList<File> directoryList = new ArrayList<File>();
            for (CopyEntry transferEntry : transferEntries) {
                // The progress dialog's cancel button sets stopRequested; remaining entries are
                // left untouched.
                if (owner.stopRequested) {
                    break;
                }
                File sourceFile = transferEntry.source;
                File destinationFile = transferEntry.destination;
                // When Clipboard.copy is true the source is kept; only the destination is recorded.
                if (Clipboard.copy) {
                    if (sourceFile.exists()) {
                        fileCopier.setListener(new ProgressListener(owner, owner.progressDialog));
                        if (sourceFile.isFile()) {
                            if (destinationFile.exists()) {
                                if (!owner.applyToAll) {
                                    owner.handler.post(new FileExistsPromptRunnable(owner, destinationFile));
                                    owner.pauseGate.pause();
                                }
                                switch (owner.mode) {
                                    case sostituisci:
                                        if (!sourceFile.equals(destinationFile)) {
                                            fileCopier.copyFile(sourceFile, destinationFile, true);
                                            break;
                                        }
                                        break;
                                    // Copies to the first incremented name that does not exist yet.
                                    case aggiungi:
                                        String absolutePathCopy = destinationFile.getAbsolutePath();
                                        do {
                                            absolutePathCopy = FileSizes.incrementName(absolutePathCopy);
                                        }
                                        while (new File(absolutePathCopy).exists());
                                        fileCopier.copyFile(sourceFile, new File(absolutePathCopy), false);
                                }
                            } else if (owner.mode != TransferMode.annulla) {
                                if (!sourceFile.equals(destinationFile)) {
                                    fileCopier.copyFile(sourceFile, destinationFile, false);
                                }
                            }
                        } else if (owner.mode != TransferMode.annulla) {
                            if (!destinationFile.exists()) {
                                destinationFile.mkdirs();
                            }
                        }
                    }
                    owner.changedFiles.addFile(destinationFile);
                    continue;
                } else if (!sameRoot) {
                    boolean copied = false;
                    if (sourceFile.exists()) {
                        fileCopier.setListener(new ProgressListener(owner, owner.progressDialog));
                        if (sourceFile.isFile()) {
                            if (destinationFile.exists()) {
                                if (!owner.applyToAll) {
                                    owner.handler.post(new FileExistsPromptRunnable(owner, destinationFile));
                                    owner.pauseGate.pause();
                                }
                                switch (owner.mode) {
                                    case sostituisci:
                                        if (!sourceFile.equals(destinationFile)) {
                                            copied = fileCopier.copyFile(sourceFile, destinationFile, true);
                                            break;
                                        }
                                        break;
                                    case aggiungi:
                                        String absolutePathCopy = destinationFile.getAbsolutePath();
                                        do {
                                            absolutePathCopy = FileSizes.incrementName(absolutePathCopy);
                                        }
                                        while (new File(absolutePathCopy).exists());
                                        copied = fileCopier.copyFile(sourceFile, new File(absolutePathCopy), false);
                                }
                            } else if (owner.mode != TransferMode.annulla) {
                                if (!sourceFile.equals(destinationFile)) {
                                    copied = fileCopier.copyFile(sourceFile, destinationFile, false);
                                }
                            }
                        } else if (owner.mode != TransferMode.annulla) {
                            if (!destinationFile.exists()) {
                                destinationFile.mkdirs();
                            }
                        }
                    }
                    owner.changedFiles.addFile(destinationFile);
                    // Sources are removed only when no stop or cancel was requested, and a file only
                    // once copied. Folders are queued, since they can only be deleted once emptied.
                    if (sourceFile.exists() && !halted()) {
                        if (sourceFile.isFile()) {
                            if (copied) {
                                sourceFile.delete();
                            }
                        } else {
                            directoryList.add(sourceFile);
                        }
                    }
                }

                Clipboard.paths = null;
            }
            // Deletes the queued folders through DeleteFileCallback, recording each visited path.
            // After a stop or cancel request, like the sources above, they are left in place.
            DirectoryWalker walker = new DirectoryWalker();
            walker.setVisitor(new DeleteFileCallback(this));
            for (File file : directoryList) {
                if (!halted())
                    walker.scan(file);
            }
            // The top-level source folders are deleted last, unless a stop or cancel was requested;
            // File.delete returns false, without throwing, on a non-empty folder. A top-level file
            // still in place was not moved (cancelled, or its copy or rename failed), so it stays.
            if (!Clipboard.copy && !halted()) {
                for (String s : sources) {
                    if (new File(s).isDirectory()) {
                        new File(s).delete();
                    }
                    owner.changedFiles.addPath(s);
                }
            }
            // The dialog is dismissed before changedFiles.finish, which posts endCallback through
            // CompletionPoster.
            owner.handler.post(new FinishProgressRunnable(this));
            owner.changedFiles.finish();
        }
        // Posted on every path, including when Clipboard.paths was null.
        owner.handler.post(new FinishRunnable(this));
    }

}
