/*
 * Reads and writes locked-app rows through Room. getAll walks a raw query cursor into
 * LockedAppEntry objects. insertAll hands a whole list to an entity adapter inside one
 * transaction. getAllLocked returns that same full list.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;

/** The DAO of LockedAppPackageTable: the apps locked behind the app lock. */
public class LockedAppPackageDao {
    public final RoomDatabase database;
    public final EntityAdapter entityAdapter;

    public LockedAppPackageDao(RoomDatabase database) {
        this.database = database;
        this.entityAdapter = new EntityAdapter(database, (byte) 3);
    }

    public List<LockedAppEntry> getAll() {
        Cursor c = RoomQueries.query(database, "SELECT * FROM LockedAppPackageTable");
        try {
            // Sized to the row count, so the list does not regrow while the rows are read.
            ArrayList<LockedAppEntry> entries = new ArrayList<>(c.getCount());
            while (c.moveToNext()) {
                LockedAppEntry e = new LockedAppEntry();
                e.id = RoomQueries.integer(c, "id");
                e.name = RoomQueries.text(c, "Name");
                e.packageName = RoomQueries.text(c, "Package");
                e.isCurrentUser = RoomQueries.flag(c, "isCurrentUser");
                entries.add(e);
            }
            return entries;
        } finally {
            // The cursor is closed even when reading a column throws.
            c.close();
        }
    }

    public List<LockedAppEntry> getAllLocked() {
        return getAll();
    }

    public void insertAll(List<LockedAppEntry> entries) {
        // If the adapter throws, endTransaction runs without setTransactionSuccessful, so none of
        // the entries are kept.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            entityAdapter.insert(entries);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
