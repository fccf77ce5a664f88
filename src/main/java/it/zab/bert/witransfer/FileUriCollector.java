/*
 * Turns each given path into file URIs for every regular file beneath it, depth-first in listFiles
 * order, and returns them through getUris().
 */
package it.zab.bert.witransfer;

import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

/**
 * Raccoglie ricorsivamente tutti i file (non directory) contenuti nei percorsi forniti.
 */
final class FileUriCollector {
    private ArrayList uris = new ArrayList();

    public FileUriCollector(ActivityFileManagerInvio ctx, String... paths) {
        for (String path : paths) {
            collectFiles(new File(path));
        }
    }

    /**
     * Paths that are neither a file nor a folder, such as missing ones, and folders that cannot be
     * listed add nothing.
     */
    private void collectFiles(File file) {
        if (file.isFile()) {
            uris.add(Uri.fromFile(file));
        } else if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    collectFiles(child);
                }
            }
        }
    }

    public final ArrayList getUris() {
        return uris;
    }
}
