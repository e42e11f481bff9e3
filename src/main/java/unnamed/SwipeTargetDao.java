/*
 * Reads, inserts and deletes gesture rows through a Room database. Every read goes through query,
 * which maps each cursor row to a new SwipeTarget.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;

/** The DAO of GestureDataTable: what each home-screen gesture does, by gesture name. */
public class SwipeTargetDao {
    public RoomDatabase database;
    public EntityAdapter entityAdapter;

    public List<SwipeTarget> getAll() {
        return query("SELECT * FROM GestureDataTable");
    }

    /** The latest setting stored for the gesture, or null. */
    public SwipeTarget findByName(String gestureName) {
        // If a gesture name has several rows, the highest id wins.
        List<SwipeTarget> targets = query("SELECT * FROM GestureDataTable WHERE gestureName = ? ORDER BY id DESC LIMIT 1", gestureName);
        return targets.isEmpty() ? null : targets.get(0);
    }

    public void insertAll(SwipeTarget... targets) {
        // Inserts run in one transaction, so either all targets are stored or none are.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            entityAdapter.insert(targets);
            database.setTransactionSuccessful();
        } finally {
            // Ending the transaction without setTransactionSuccessful rolls the batch back when
            // the adapter throws.
            database.endTransaction();
        }
    }

    public void deleteByName(String gestureName) {
        RoomQueries.update(database, "DELETE FROM GestureDataTable WHERE gestureName = ?", gestureName);
    }

    /**
     * The SQL args bind to the ? placeholders in order. An empty result gives an empty list, not
     * null.
     */
    public List<SwipeTarget> query(String sql, Object... args) {
        Cursor c = RoomQueries.query(database, sql, args);
        try {
            ArrayList<SwipeTarget> targets = new ArrayList<>(c.getCount());
            while (c.moveToNext()) {
                SwipeTarget e = new SwipeTarget();
                e.id = RoomQueries.integer(c, "id");
                e.userId = RoomQueries.text(c, "userId");
                e.gestureName = RoomQueries.text(c, "gestureName");
                e.appName = RoomQueries.text(c, "appName");
                // The table's column names "Package" and "Info" differ from the field names.
                e.packageName = RoomQueries.text(c, "Package");
                e.info = RoomQueries.text(c, "Info");
                e.gestureActionType = RoomQueries.text(c, "gestureActionType");
                e.isLocked = RoomQueries.flag(c, "isLocked");
                e.isCurrentUser = RoomQueries.flag(c, "isCurrentUser");
                targets.add(e);
            }
            return targets;
        } finally {
            // The cursor is closed even when mapping a row throws.
            c.close();
        }
    }
}
