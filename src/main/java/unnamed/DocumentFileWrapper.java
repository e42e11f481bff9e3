/*
 * Wraps one document URI and answers each getter by querying the content resolver for a single
 * column of that URI, so every call is a new provider round trip. Writes go through
 * DocumentsContract helpers, and a rename swaps the held uri for the one the provider returns.
 * listFiles and createFile hand back new wrappers whose parent is this one. Failures come back as
 * null, 0, false or an empty array instead of exceptions.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import java.util.ArrayList;

/** A document inside a granted tree, read through DocumentsContract. */
public class DocumentFileWrapper extends DocumentEntry {

    public final Context context;
    public Uri uri;

    public DocumentFileWrapper(DocumentEntry parent, Context context, Uri uri) {
        super(parent);
        this.context = context;
        this.uri = uri;
    }

    /** A bare tree URI ("tree/ID") becomes its root document; document URIs, in a tree or not, stay. */
    static Uri documentUri(Uri uri) {
        // A bare tree URI has two path segments (tree, ID), while a document inside a tree has
        // four (tree, ID, document, ID). So only a bare tree is rewritten to point at its root
        // document.
        if (!DocumentsContract.isTreeUri(uri) || uri.getPathSegments().size() >= 4) {
            return uri;
        }
        return DocumentsContract.buildDocumentUriUsingTree(uri, DocumentsContract.getTreeDocumentId(uri));
    }

    private String queryString(String column) {
        try (Cursor c = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            // A null cursor, an empty cursor and a SQL NULL all give null, so callers cannot tell
            // a missing document from a missing column.
            return c != null && c.moveToFirst() && !c.isNull(0) ? c.getString(0) : null;
        } catch (Exception e) {
            return null;
        }
    }

    private long queryLong(String column) {
        try (Cursor c = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            // A missing value and a real zero both read as 0, for example an unknown size and an
            // empty file.
            return c != null && c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : 0L;
        } catch (Exception e) {
            return 0L;
        }
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public String getName() {
        return queryString(DocumentsContract.Document.COLUMN_DISPLAY_NAME);
    }

    @Override
    public String getType() {
        String type = queryString(DocumentsContract.Document.COLUMN_MIME_TYPE);
        // Folders report a null type, the same as a document whose type cannot be read.
        return DocumentsContract.Document.MIME_TYPE_DIR.equals(type) ? null : type;
    }

    @Override
    public boolean isDirectory() {
        return DocumentsContract.Document.MIME_TYPE_DIR.equals(queryString(DocumentsContract.Document.COLUMN_MIME_TYPE));
    }

    @Override
    public boolean isFile() {
        String type = queryString(DocumentsContract.Document.COLUMN_MIME_TYPE);
        // An empty or unreadable type means the query failed, so such a document counts as neither
        // a file nor a directory.
        return !DocumentsContract.Document.MIME_TYPE_DIR.equals(type) && !TextUtils.isEmpty(type);
    }

    @Override
    public long lastModified() {
        return queryLong(DocumentsContract.Document.COLUMN_LAST_MODIFIED);
    }

    @Override
    public long length() {
        return queryLong(DocumentsContract.Document.COLUMN_SIZE);
    }

    @Override
    public boolean canRead() {
        // Needs both the URI grant and a non-empty MIME type, so a revoked or vanished document
        // reads as unreadable.
        return context.checkCallingOrSelfUriPermission(uri, 1) == 0
                && !TextUtils.isEmpty(queryString(DocumentsContract.Document.COLUMN_MIME_TYPE));
    }

    @Override
    public boolean canAccess() {
        if (context.checkCallingOrSelfUriPermission(uri, 2) != 0) {
            return false;
        }
        // An empty type stops here, before the flags are read, because a document that does not
        // answer queries cannot be written.
        String type = queryString(DocumentsContract.Document.COLUMN_MIME_TYPE);
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        int flags = (int) queryLong(DocumentsContract.Document.COLUMN_FLAGS);
        // Delete support wins for any type. Otherwise a folder needs create support and a file
        // needs write support. For example, a folder with only the write flag gives false.
        if ((flags & DocumentsContract.Document.FLAG_SUPPORTS_DELETE) != 0) {
            return true;
        }
        if (DocumentsContract.Document.MIME_TYPE_DIR.equals(type)) {
            return (flags & DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE) != 0;
        }
        return (flags & DocumentsContract.Document.FLAG_SUPPORTS_WRITE) != 0;
    }

    @Override
    public boolean exists() {
        try (Cursor c = context.getContentResolver().query(uri,
                new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null)) {
            // The document exists when at least one row comes back. Any error counts as missing.
            return c != null && c.getCount() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean delete() {
        try {
            return DocumentsContract.deleteDocument(context.getContentResolver(), uri);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean renameTo(String displayName) {
        try {
            Uri renamed = DocumentsContract.renameDocument(context.getContentResolver(), uri, displayName);
            if (renamed == null) {
                return false;
            }
            // Later queries must use the URI the provider returned, since renaming may change the
            // document's URI.
            uri = renamed;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public DocumentEntry[] listFiles() {
        ContentResolver resolver = context.getContentResolver();
        // Children are queried under the tree carried by uri, keyed by this document's own ID.
        Uri children = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
        ArrayList<DocumentEntry> result = new ArrayList<>();
        try (Cursor c = resolver.query(children, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null)) {
            while (c != null && c.moveToNext()) {
                // Each child's ID becomes a document URI in the same tree, with this wrapper as
                // its parent.
                result.add(new DocumentFileWrapper(this, context, DocumentsContract.buildDocumentUriUsingTree(uri, c.getString(0))));
            }
        } catch (Exception ignored) {
        }
        // If reading fails partway, the rows gathered before the error are still returned.
        return result.toArray(new DocumentEntry[0]);
    }

    @Override
    public DocumentFileWrapper createFile(String mimeType, String displayName) {
        try {
            Uri created = DocumentsContract.createDocument(context.getContentResolver(), uri, mimeType, displayName);
            return created == null ? null : new DocumentFileWrapper(this, context, created);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public DocumentFileWrapper createDirectory(String displayName) {
        // A folder is created as a document with the directory MIME type, through the same path as
        // files.
        return createFile(DocumentsContract.Document.MIME_TYPE_DIR, displayName);
    }
}
