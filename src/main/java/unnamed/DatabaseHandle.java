package unnamed;

import androidx.sqlite.db.SupportSQLiteDatabase;

/** The open file of a BaseDatabase: closing the handle closes the Room database. */
public final class DatabaseHandle {
    public final BaseDatabase database;

    public DatabaseHandle(BaseDatabase database) {
        this.database = database;
    }

    /** Opens the file (creating or migrating it) if not open yet. */
    public final SupportSQLiteDatabase getWritableDatabase() {
        return database.getOpenHelper().getWritableDatabase();
    }

    public final void close() {
        database.close();
    }
}
