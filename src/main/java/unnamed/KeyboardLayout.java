package unnamed;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;

/** The DAO of ThemeAppIconsTable: the theme icon chosen for each item, by label. */
public class KeyboardLayout {
    public RoomDatabase database;
    public EntityAdapter entityAdapter;
    public EntityUpdateAdapter updateAdapter;

    public List<ThemeAppIcon> displayAll() {
        Cursor c = RoomQueries.query(database, "SELECT * FROM ThemeAppIconsTable");
        try {
            ArrayList<ThemeAppIcon> icons = new ArrayList<>(c.getCount());
            while (c.moveToNext()) {
                ThemeAppIcon e = new ThemeAppIcon();
                e.id = RoomQueries.integer(c, "id");
                e.themePkg = RoomQueries.text(c, "themePkg");
                e.themResIdName = RoomQueries.text(c, "themResIdName");
                e.label = RoomQueries.text(c, "label");
                e.type = RoomQueries.text(c, "type");
                icons.add(e);
            }
            return icons;
        } finally {
            c.close();
        }
    }

    public List<ThemeAppIcon> getAllIcons() {
        return displayAll();
    }

    public void deleteByName(String label) {
        RoomQueries.update(database, "DELETE FROM ThemeAppIconsTable WHERE label = ?", label);
    }
}
