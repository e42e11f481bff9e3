package unnamed;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/** One step of the app database's schema, from startVersion to endVersion. */
public final class DatabaseMigration extends Migration {
    public final byte kind;

    public DatabaseMigration(int startVersion, int endVersion, byte kind) {
        super(startVersion, endVersion);
        this.kind = kind;
    }

    /**
     * Brings the schema one step on. The program holds neither the steps' SQL nor the older
     * schemas, so the steps change nothing: the tables of the current version are created by
     * AppDatabaseOpenHelper when the file is new.
     */
    @Override
    public final void migrate(SupportSQLiteDatabase db) {
    }
}
