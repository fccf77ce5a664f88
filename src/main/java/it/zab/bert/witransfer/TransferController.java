package it.zab.bert.witransfer;

import android.os.Handler;

import it.zab.bert.witransfer.paste.PasteChoiceDialog;
import it.zab.bert.witransfer.paste.ProgressPasteDialog;
import it.zab.bert.witransfer.util.ObservingFileSet;
import it.zab.bert.witransfer.g.PauseGate;

import java.io.File;

/**
 * Holds the state that the transfer thread and the UI-thread dialog callbacks share: the chosen
 * conflict mode, the apply-to-all flag kept in cancelled, and the stop request.
 */
public final class TransferController {
    Handler handler;
    Runnable startCallback;
    ObservingFileSet undoLog;
    Runnable endCallback;
    boolean cancelled = false;
    File destDir;
    boolean stopRequested = false;
    ProgressPasteDialog progressDialog;
    ActivityFileManagerInvio activity;
    PauseGate progressReporter;
    TransferMode mode;
    PasteChoiceDialog dialog;

    public TransferController(Handler handler, ActivityFileManagerInvio activity, File destDir) {
        super();
        this.handler = handler;
        this.activity = activity;
        this.destDir = destDir;
        progressReporter = new PauseGate(0);
        undoLog = new ObservingFileSet(activity);
        // When undoLog finishes, endCallback is posted to the handler.
        undoLog.setOnFinished(new CompletionPoster(this, handler));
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
