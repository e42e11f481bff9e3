package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * The open file of a BaseDatabase: created by the database's schema hook, brought up to the newest
 * version by its migrations, one step at a time.
 */
public final class DatabaseHandle extends SQLiteOpenHelper {
    public final BaseDatabase database;
    public final List migrations;

    public DatabaseHandle(BaseDatabase database, String name, int version, List migrations) {
        super(database.context, name, null, version);
        this.database = database;
        this.migrations = migrations;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        database.onCreateSchema(db);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        int version = oldVersion;
        while (version < newVersion) {
            DatabaseMigration step = null;
            for (Object m : migrations) {
                if (((DatabaseMigration) m).startVersion == version) {
                    step = (DatabaseMigration) m;
                }
            }
            if (step == null) {
                throw new IllegalStateException("No migration from version " + version + " to " + newVersion);
            }
            step.migrate(db);
            version = step.endVersion;
        }
    }
}
