package it.zab.bert.witransfer;

import android.os.Handler;

import it.zab.bert.witransfer.paste.PasteChoiceDialog;
import it.zab.bert.witransfer.paste.ProgressPasteDialog;
import it.zab.bert.witransfer.util.ObservingFileSet;
import it.zab.bert.witransfer.g.PauseGate;

import java.io.File;

/**
 * Holds the state that the transfer thread and the UI-thread dialog callbacks share: the chosen
 * conflict mode, the apply-to-all flag, and the stop request.
 */
public final class TransferController {
    Handler handler;
    Runnable startCallback;
    ObservingFileSet changedFiles;
    Runnable endCallback;
    boolean applyToAll = false;
    File destDir;
    boolean stopRequested = false;
    ProgressPasteDialog progressDialog;
    ActivityFileManagerInvio activity;
    PauseGate pauseGate;
    TransferMode mode;
    PasteChoiceDialog dialog;

    public TransferController(Handler handler, ActivityFileManagerInvio activity, File destDir) {
        super();
        this.handler = handler;
        this.activity = activity;
        this.destDir = destDir;
        pauseGate = new PauseGate(0);
        changedFiles = new ObservingFileSet(activity);
        // When changedFiles finishes, endCallback is posted to the handler.
        changedFiles.setOnFinished(new CompletionPoster(this, handler));
    }

    /**
     * The progress dialog must exist before the thread starts, because the thread posts runnables
     * that use it.
     */
    protected final void start() {
        progressDialog = new ProgressPasteDialog(activity);
        new TransferThread(this).start();
    }

    public final void setStartCallback(Runnable callback) {
        startCallback = callback;
    }

    public final void setEndCallback(Runnable callback) {
        endCallback = callback;
    }

}
