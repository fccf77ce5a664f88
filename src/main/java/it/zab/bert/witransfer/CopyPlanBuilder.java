/*
 * Builds a flat copy plan: each source path is walked depth-first, and every file or folder under
 * it becomes a CopyEntry whose destination keeps its position relative to that source.
 */
package it.zab.bert.witransfer;

import java.io.File;
import java.util.ArrayList;
import java.util.StringTokenizer;

// Costruisce il piano di copia ricorsivamente, mantenendo la struttura delle cartelle.
final class CopyPlanBuilder {
    ArrayList plan;

    private void addEntries(File src, File srcBase, File destBase) {
        CopyEntry entry = new CopyEntry();
        entry.source = src;
        String srcPath = src.getAbsolutePath();
        String basePath = srcBase.getAbsolutePath();
        
        StringTokenizer st1 = new StringTokenizer(srcPath, File.separator);
        StringTokenizer st2 = new StringTokenizer(basePath, File.separator);
        StringBuilder relativePath = new StringBuilder();
        
        // Tokens shared with the base are skipped in step, and the leftover tail becomes the
        // relative path. Example: base /sdcard/a and file /sdcard/a/x/y.txt give /x/y.txt, so
        // destination base /mnt/b becomes /mnt/b/x/y.txt.
        while (st1.hasMoreElements()) {
            if (!st2.hasMoreElements()) {
                relativePath.append(File.separator).append(st1.nextElement());
            } else {
                st1.nextElement();
                st2.nextElement();
            }
        }
        
        String relPath = relativePath.toString();
        String destPath = destBase.getAbsolutePath();
        // For the root itself the relative path is empty, so its destination is exactly destBase.
        entry.destination = new File(destPath + relPath);
        
        this.plan.add(entry);

        if (src.isDirectory()) {
            File[] children = src.listFiles();
            if (children != null) {
                for (File child : children) {
                    addEntries(child, srcBase, destBase);
                }
            }
        }
    }

    /**
     * Destinations are read by the same index, so there must be at least as many of them as
     * sources, and all entries must be Strings.
     */
    public CopyPlanBuilder(ArrayList sources, ArrayList destinations) {
        this.plan = new ArrayList();
        for (int i = 0; i < sources.size(); i++) {
            File src = new File((String)sources.get(i));
            File srcBase = new File((String)sources.get(i));
            File dest = new File((String)destinations.get(i));
            this.addEntries(src, srcBase, dest);
        }
    }
}
