package unnamed;

import android.content.Context;
import android.net.Uri;

/** A file or folder reached through the storage access framework (a granted document tree). */
public abstract class DocumentEntry {

    /** The folder holding this entry; null for the tree root or a single document. */
    public final DocumentEntry parent;

    public DocumentEntry(DocumentEntry parent) {
        this.parent = parent;
    }

    /** The document behind a tree or document URI; a bare tree URI gives the tree's root folder. */
    public static DocumentFileWrapper fromUri(Context context, Uri uri) {
        return new DocumentFileWrapper(null, context, DocumentFileWrapper.documentUri(uri));
    }

    public abstract Uri getUri();

    public abstract String getName();

    public abstract String getType();

    public abstract boolean isDirectory();

    public abstract boolean isFile();

    public abstract long lastModified();

    public abstract long length();

    public abstract boolean canRead();

    /** True when the document can be written (written to, renamed, deleted or created in). */
    public abstract boolean canAccess();

    public boolean isAccessible() {
        return canAccess();
    }

    public abstract boolean exists();

    public abstract boolean delete();

    public abstract boolean renameTo(String displayName);

    public abstract DocumentEntry[] listFiles();

    public abstract DocumentFileWrapper createFile(String mimeType, String displayName);

    public abstract DocumentFileWrapper createDirectory(String displayName);

    /** The child with this display name, or null. */
    public DocumentEntry child(String displayName) {
        for (DocumentEntry entry : listFiles()) {
            if (displayName.equals(entry.getName())) {
                return entry;
            }
        }
        return null;
    }
}
