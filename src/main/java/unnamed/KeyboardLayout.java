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

    /** A DAO is built empty and filled in by the database. */
    public KeyboardLayout() {
    }

    /**
     * A game's on-screen keyboard: rows of key characters; '>' (enter) and '<' (backspace) keys are
     * half as wide again. keyRects/rects and keyChars/chars hold each key's bounds and character.
     */
    public Object rows;
    public Object keyChars;
    public Object chars;
    public Object keyRects;
    public Object rects;

    public KeyboardLayout(String[] rows) {
        this.rows = rows;
        StringBuilder all = new StringBuilder();
        for (String row : rows) {
            all.append(row);
        }
        char[] keys = all.toString().toCharArray();
        android.graphics.RectF[] bounds = new android.graphics.RectF[keys.length];
        for (int i = 0; i < bounds.length; i++) {
            bounds[i] = new android.graphics.RectF();
        }
        this.keyChars = this.chars = keys;
        this.keyRects = this.rects = bounds;
    }

    /** Lays the rows out top to bottom in the box at (left, top), each row centred, keys gap apart. */
    public void layout(float left, float top, float width, float height, float gap) {
        String[] keyRows = (String[]) rows;
        android.graphics.RectF[] bounds = (android.graphics.RectF[]) keyRects;
        int maxKeys = 1;
        for (String row : keyRows) {
            maxKeys = Math.max(maxKeys, row.length());
        }
        float rowHeight = (height - gap * (keyRows.length - 1)) / keyRows.length;
        float unit = (width - gap * (maxKeys - 1)) / maxKeys;
        int k = 0;
        for (int r = 0; r < keyRows.length; r++) {
            String row = keyRows[r];
            float units = 0f;
            for (int i = 0; i < row.length(); i++) {
                units += keyUnits(row.charAt(i));
            }
            float gaps = gap * Math.max(0, row.length() - 1);
            float scale = units * unit + gaps > width ? (width - gaps) / (units * unit) : 1f;
            float x = left + (width - (units * unit * scale + gaps)) / 2f;
            float y = top + r * (rowHeight + gap);
            for (int i = 0; i < row.length(); i++) {
                float w = keyUnits(row.charAt(i)) * unit * scale;
                bounds[k++].set(x, y, x + w, y + rowHeight);
                x += w + gap;
            }
        }
    }

    public void layoutKeys(float left, float top, float width, float height, float gap) {
        layout(left, top, width, height, gap);
    }

    /** The character of the key at (x, y), keys grown by slop on each side; 0 if none. */
    public char keyAt(float x, float y, float slop) {
        android.graphics.RectF[] bounds = (android.graphics.RectF[]) keyRects;
        char[] keys = (char[]) keyChars;
        for (int i = 0; i < bounds.length; i++) {
            android.graphics.RectF b = bounds[i];
            if (x >= b.left - slop && x <= b.right + slop && y >= b.top - slop && y <= b.bottom + slop) {
                return keys[i];
            }
        }
        return 0;
    }

    public char hit(float x, float y, float slop) {
        return keyAt(x, y, slop);
    }

    public char hitTest(float x, float y, float slop) {
        return keyAt(x, y, slop);
    }

    private static float keyUnits(char key) {
        return key == '>' || key == '<' ? 1.5f : 1f;
    }
}
