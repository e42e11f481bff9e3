/*
 * Gives Room access to LocalThemeInfoTable. deleteAll clears the table with one statement.
 * insertAll writes a list through an entity adapter in one transaction. displayAll reads every row
 * into LocalThemeInfo objects, copying the id, icon pack, package, activity and icon fields.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;

/** The DAO of LocalThemeInfoTable: the icons taken from icon packs for apps' activities. */
public class LottieValueCallback {
    public final RoomDatabase database;
    public final EntityAdapter entityAdapter;

    public LottieValueCallback(RoomDatabase database) {
        this.database = database;
        this.entityAdapter = new EntityAdapter(database, (byte) 5);
    }

    public void deleteAll() {
        RoomQueries.update(database, "DELETE FROM LocalThemeInfoTable");
    }

    public void insertAll(List<LocalThemeInfo> themes) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // All themes are kept together, or none of them if the adapter throws before
            // setTransactionSuccessful.
            entityAdapter.insert(themes);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public List<LocalThemeInfo> displayAll() {
        Cursor c = RoomQueries.query(database, "SELECT * FROM LocalThemeInfoTable");
        try {
            // Sized to the row count so the list does not regrow during the read.
            ArrayList<LocalThemeInfo> themes = new ArrayList<>(c.getCount());
            while (c.moveToNext()) {
                LocalThemeInfo e = new LocalThemeInfo();
                e.id = RoomQueries.integer(c, "id");
                e.iconPackId = RoomQueries.text(c, "iconPackId");
                e.pkgName = RoomQueries.text(c, "pkgName");
                e.activityName = RoomQueries.text(c, "activityName");
                e.iconPath = RoomQueries.text(c, "iconPath");
                e.iconName = RoomQueries.text(c, "iconName");
                themes.add(e);
            }
            return themes;
        } finally {
            // The cursor is closed even when reading a column throws.
            c.close();
        }
    }
}
