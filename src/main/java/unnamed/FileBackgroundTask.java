package unnamed;

/**
 * File manager background work on the fragment's current entry. Kind 4: its properties
 * (FileActionTask case 5, for an entry backed by a File), shown as FileWorkTask kind 6 does.
 */
public final class FileBackgroundTask implements Runnable {
    public final FileExplorerFragment fragment;
    public final byte kind;

    public FileBackgroundTask(FileExplorerFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        com.calroro.os14launcher.model.FileListEntry entry = fragment.currentEntry;
        if (entry == null) return;
        new FileWorkTask((byte) 6, fragment, entry.getFile(), false).run();
    }
}
