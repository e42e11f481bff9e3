/*
 * Loads image bytes either from content URIs with the "media" authority (kind 0) or from
 * file-scheme URIs (any other kind), and pairs the stream with a rotation in degrees. matches
 * picks requests by scheme and authority, and load opens the stream through the content resolver.
 * For kind 0, load reads the rotation from the media store's orientation column. For other kinds,
 * it reads the rotation from EXIF data at the URI path. Both branches build a CodedWriter with a
 * null first argument and the constant 2, and any exception escapes unchecked.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.InputStream;

public final class MediaUriFetcher extends UriRequestHandler {
    public static final String[] ORIENTATION_COLUMNS =
        {"orientation"};
    /**
     * Drives both matches and load: 0 means media-store content URIs, any other value means file
     * URIs.
     */
    public final byte kind;

    public MediaUriFetcher(Context context, byte kind) {
        super(context, (byte) 0);
        this.kind = kind;
    }

    @Override
    public final boolean matches(EntryGroup request) {
        byte kind = this.kind;
        Uri uri = (Uri) request.uri;
        switch (kind) {
            case 0:
                String scheme = uri.getScheme();
                if (!"content".equals(scheme)) {
                    return false;
                }
                String authority = uri.getAuthority();
                return "media".equals(authority);
            default:
                return "file".equals(uri.getScheme());
        }
    }

    @Override
    public final CodedWriter load(EntryGroup request, int policy) {
        try {
            byte kind = this.kind;
            Context context = this.context;
            Uri uri;
            switch (kind) {
                case 0: {
                    ContentResolver resolver = context.getContentResolver();
                    uri = (Uri) request.uri;
                    int rotationDegrees = 0;
                    Cursor cursor = null;
                    try {
                        // The projection asks only for orientation, so column 0 of the first row
                        // becomes the rotation. A null cursor, an empty cursor or a
                        // RuntimeException leaves the rotation at 0.
                        cursor = resolver.query(uri, ORIENTATION_COLUMNS, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            rotationDegrees = cursor.getInt(0);
                        }
                    } catch (RuntimeException e) {
                        // Fall through to stream handling below.
                    } finally {
                        // Closing in finally releases the cursor even when the query or getInt
                        // throws.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }

                    String type = resolver.getType(uri);
                    if (type != null) {
                        type.startsWith("video/");
                    }
                    InputStream stream = context.getContentResolver().openInputStream((Uri) request.uri);
                    return new CodedWriter(null, StreamSources.fromInputStream(stream), 2, rotationDegrees);
                }
                default: {
                    ContentResolver resolver = context.getContentResolver();
                    uri = (Uri) request.uri;
                    InputStream stream = resolver.openInputStream(uri);
                    ByteSource source = StreamSources.fromInputStream(stream);
                    // The EXIF reader is given uri.getPath(), so this branch needs a URI whose
                    // path is a readable file path.
                    int rotationDegrees = new ExifReader(uri.getPath()).getRotationDegrees();
                    return new CodedWriter(null, source, 2, rotationDegrees);
                }
            }
        } catch (Throwable thrown) {
            // Checked exceptions such as the FileNotFoundException that openInputStream can raise
            // reach the caller unchanged, with no throws clause.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The RuntimeException return type exists only so callers can write "throw
        // sneakyThrow(x)". The erased cast checks nothing, and the original Throwable is thrown as
        // is.
        throw (T) thrown;
    }
}
