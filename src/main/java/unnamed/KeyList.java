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

    /** Drops the task bar slot with the given name ("call", "message", "chrome", "camera"). */
    public void deleteByName(String name) {
        RoomQueries.update(database, "DELETE FROM TaskBarAppPackageTable WHERE Name = ?", name);
    }

    /** Every task bar slot. */
    public java.util.List<TaskBarAppEntity> displayAll() {
        android.database.Cursor c = RoomQueries.query(database, "SELECT * FROM TaskBarAppPackageTable");
        try {
            java.util.ArrayList<TaskBarAppEntity> apps = new java.util.ArrayList<>(c.getCount());
            while (c.moveToNext()) {
                TaskBarAppEntity e = new TaskBarAppEntity();
                e.id = RoomQueries.integer(c, "id");
                e.setValues(RoomQueries.text(c, "userId"), RoomQueries.text(c, "Name"), RoomQueries.text(c, "Package"),
                        RoomQueries.text(c, "Info"), RoomQueries.integer(c, "isLocked") != 0,
                        RoomQueries.integer(c, "isCurrentUser") != 0, RoomQueries.text(c, "appName"));
                apps.add(e);
            }
            return apps;
        } finally {
            c.close();
        }
    }
}
