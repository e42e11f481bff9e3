package unnamed;

import android.content.Context;

/** Database and file helpers. */
public final class ZipUtils {

    /** A builder of the database klass stored in the app's file name. */
    public static DatabaseBuilder createBuilder(Context context, Class klass, String name) {
        return new DatabaseBuilder(context, klass, name);
    }
}
