/*
 * Comparator for explorer entries. Its three public fields are read on every compare, so changing
 * them changes the order of the next sort.
 */
package unnamed;

import com.calroro.os14launcher.model.FileListEntry;

import java.util.Comparator;

/**
 * Orders explorer entries: folders first when showDirsFirst, then by sortField (1 name, ignoring
 * case; 2 last modified; 3 size), ascending when sortDirection is 1 and descending when -1.
 */
public final class FileSortOrder implements Comparator<FileListEntry> {
    public boolean showDirsFirst = true;
    public int sortField = 1;
    public int sortDirection = 1;

    @Override
    public int compare(FileListEntry a, FileListEntry b) {
        if (showDirsFirst) {
            boolean dirA = isDir(a);
            boolean dirB = isDir(b);
            if (dirA != dirB) {
                // Folders go before files whatever sortDirection is, because the direction
                // multiplier below is not applied to this return.
                return dirA ? -1 : 1;
            }
        }
        int result;
        switch (sortField) {
            case 2:
                result = Long.compare(time(a), time(b));
                break;
            case 3:
                result = Long.compare(a.getSize(), b.getSize());
                break;
            default:
                // String.valueOf turns a null name into the text "null", so such an entry sorts as
                // that word instead of throwing.
                result = String.valueOf(a.getName()).compareToIgnoreCase(String.valueOf(b.getName()));
                break;
        }
        // A sortDirection of -1 flips the sign: names "a" and "b" give -1, then 1.
        return result * sortDirection;
    }

    private static boolean isDir(FileListEntry entry) {
        // The File's own isDirectory decides when a File is present. The entry's flag is used only
        // without one.
        return entry.getFile() != null ? entry.getFile().isDirectory() : entry.isDirectory();
    }

    private static long time(FileListEntry entry) {
        // Entries with no date count as time 0, so in ascending order they sort as the oldest.
        return entry.getLastModified() == null ? 0L : entry.getLastModified().getTime();
    }
}
