/*
 * Base SQLite helper whose constructors turn an empty database name into null, which
 * SQLiteOpenHelper treats as an in-memory database. The version defaults to 1.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context, String name) {
        super(context, name.equals("") == true ? null : name, null, 1);
    }

    public DatabaseHelper(Context context, String name, int version) {
        super(context, name.equals("") == true ? null : name, null, version);
    }
}
