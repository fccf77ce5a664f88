/*
 * Accepts only directories that are not hidden, so files and hidden folders are left out. The
 * constructor argument is unused.
 */
package it.zab.bert.witransfer;

import java.io.File;
import java.io.FileFilter;

final class DirectoryFilter implements FileFilter
{    
    DirectoryFilter(ActivityFileManagerSalvataggio activityFileManagerSalvataggio) {
    }

    @Override
    public final boolean accept(File file)
    {
        return (file.isDirectory()) && (!file.isHidden());
    }
}
