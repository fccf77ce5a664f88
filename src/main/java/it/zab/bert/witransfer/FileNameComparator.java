/*
 * Orders FileItem rows by file name, ignoring case. Names that differ only in case compare as 0
 * and keep their order under the stable Collections.sort.
 */
package it.zab.bert.witransfer;

import it.zab.bert.witransfer.b.FileItem;

import java.util.Comparator;

final class FileNameComparator implements Comparator
{    
    FileNameComparator(FileListAdapter fileListAdapter) { }

    @Override
    public final int compare(Object first, Object second)
    {
        return ((FileItem)first).file.getName().
        compareToIgnoreCase(((FileItem)second).file.getName());
    }
}
