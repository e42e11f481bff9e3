package unnamed;

import android.database.sqlite.SQLiteDatabase;

/** One step of the app database's schema, from startVersion to endVersion. */
public final class DatabaseMigration {
    public final int startVersion;
    public final int endVersion;
    public final byte kind;

    public DatabaseMigration(int startVersion, int endVersion, byte kind) {
        this.startVersion = startVersion;
        this.endVersion = endVersion;
        this.kind = kind;
    }

    /**
     * Brings the schema one step on. The first commit holds neither the steps' SQL nor the older
     * schemas, so the steps change nothing: the tables the current version adds are created by the
     * schema hook when the file is new.
     */
    public final void migrate(SQLiteDatabase db) {
    }
}
