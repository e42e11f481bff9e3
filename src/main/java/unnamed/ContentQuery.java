package unnamed;

import android.database.Cursor;
import android.net.Uri;

/** Callback that queries a content Uri and returns its cursor. */
public interface ContentQuery {
    Cursor query2(Uri uri);
}
