package unnamed;

import android.net.Uri;

import java.io.File;

/**
 * A storage volume the explorer can show: its folder, the storage-access tree that stands for
 * it, and whether the app holds a persisted grant for that tree.
 */
public final class StorageRoot {
    public final File file;
    public final String path;
    public final Uri uri;
    public final boolean hasAccess;

    public StorageRoot(File file, Uri uri, boolean hasAccess) {
        this.file = file;
        this.path = file.getAbsolutePath();
        this.uri = uri;
        this.hasAccess = hasAccess;
    }
}
