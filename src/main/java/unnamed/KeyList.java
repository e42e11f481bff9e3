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

    public void deleteAll() {
        RoomQueries.update(database, "DELETE FROM TaskBarAppPackageTable");
    }
}
