package unnamed;

import androidx.room.RoomDatabase;

/** The DAO of TaskBarAppPackageTable: the apps pinned to the task bar. */
public class KeyList {
    public final RoomDatabase database;
    public final EntityAdapter entityAdapter;

    public KeyList(RoomDatabase database) {
        this.database = database;
        this.entityAdapter = new EntityAdapter(database, (byte) 4);
    }

    /** Kind 8: the outcome of a leaderboard call, its value or its error text. */
    public Object value;
    public Object error;

    public KeyList(Object value, Object error, byte kind) {
        this.database = null;
        this.entityAdapter = null;
        this.value = value;
        this.error = error;
    }

    public final boolean isSuccessful() {
        return error == null;
    }

    public void deleteAll() {
        RoomQueries.update(database, "DELETE FROM TaskBarAppPackageTable");
    }
}
