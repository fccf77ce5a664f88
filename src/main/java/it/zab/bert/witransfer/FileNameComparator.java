package it.zab.bert.witransfer;

import it.zab.bert.witransfer.b.FileItem;

import java.util.Comparator;

final class FileNameComparator implements Comparator
{    
    FileNameComparator(FileListAdapter fileListAdapter) { }

    @Override
    public final int compare(Object paramObject1, Object paramObject2)
    {
        // Orders by name only, ignoring case, so "a.txt" and "A.txt" compare equal.
        return ((FileItem)paramObject1).file.getName().
        compareToIgnoreCase(((FileItem)paramObject2).file.getName());
    }
}
