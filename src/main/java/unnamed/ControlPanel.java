/*
 * One class serves two separate roles, each with its own constructor. The database constructor
 * makes a Room DAO for ViewItemTable. Its writes go through the entity adapters inside
 * transactions, and its reads run SQL through query, with readItem turning each row into an
 * ItemEntity. The count constructor makes a row of game buttons that setBounds lays out and
 * hitTest and draw use; it leaves the DAO fields null.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;

/** The DAO of ViewItemTable: the desktop items (icons, folders, widgets) and where they stand. */
public class ControlPanel {
    /**
     * These four fields are null in an instance made by the button-row constructor.
     */
    public final RoomDatabase database;
    public final EntityAdapter entityAdapter;
    public final EntityUpdateAdapter updateAdapter;
    public final EntityUpdateAdapter deleteAdapter;

    public ControlPanel(RoomDatabase database) {
        this.database = database;
        this.entityAdapter = new EntityAdapter(database, (byte) 6);
        this.updateAdapter = new EntityUpdateAdapter(database, (byte) 1);
        this.deleteAdapter = new EntityUpdateAdapter(database, (byte) 2);
    }

    /** Inserts the item and returns its new row id. */
    public long insertItem(ItemEntity item) {
        // Each write checks that no suspending transaction is running, then begins its own
        // transaction. It marks the transaction successful only after the adapter call, and ends
        // it in finally, so an exception rolls the write back.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long id = entityAdapter.insertAndReturnId(item);
            database.setTransactionSuccessful();
            return id;
        } finally {
            database.endTransaction();
        }
    }

    public long[] insertAll(List<ItemEntity> items) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The returned ids follow the order of the items in the list.
            long[] ids = entityAdapter.insertAndReturnIdsArray(items);
            database.setTransactionSuccessful();
            return ids;
        } finally {
            database.endTransaction();
        }
    }

    public void update(ItemEntity item) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            updateAdapter.handle(item);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void updateItem(ItemEntity item) {
        update(item);
    }

    public void delete(ItemEntity item) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            deleteAdapter.handle(item);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void deleteItem(ItemEntity item) {
        delete(item);
    }

    /** Removes every stored item of an app (all containers): the app was uninstalled. */
    public void deleteApp(String pkg, String infoName, boolean isCurrentUser) {
        // isCurrentUser is compared as the integer 1 or 0.
        RoomQueries.update(database, "DELETE FROM ViewItemTable WHERE pkg = ? AND infoName = ? AND isCurrentUser = ?", pkg, infoName, isCurrentUser ? 1 : 0);
    }

    /** Deletes the stored row of a home item, found by its id (mID). */
    public void removeItem(desktop.Entity.ViewItem item) {
        deleteById((int) item.mID);
    }

    public void deleteById(int id) {
        RoomQueries.update(database, "DELETE FROM ViewItemTable WHERE id = ?", id);
    }

    /** Sets useMask on every item whose type is one of types. */
    public void updateUseMask(List<String> types) {
        // One placeholder per type: three types give "?,?,?". The types themselves are bound as
        // arguments, not put into the SQL. An empty list gives "IN ()", which SQLite treats as
        // matching no row.
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < types.size(); i++) {
            marks.append(i == 0 ? "?" : ",?");
        }
        RoomQueries.update(database, "UPDATE ViewItemTable SET useMask = 1 WHERE type IN (" + marks + ")", types.toArray());
    }

    public List<ItemEntity> findByFolder(String folder) {
        return query("SELECT * FROM ViewItemTable WHERE parentFolder = ?", folder);
    }

    public List<ItemEntity> getFolderItems(String folder) {
        return findByFolder(folder);
    }

    /** The items placed on the desktop page pageNo (not those inside folders). */
    public List<ItemEntity> getPageItems(int pageNo) {
        // "Desktop" is the folder value used for items placed directly on a page.
        return getItems(pageNo, "Desktop");
    }

    public List<ItemEntity> findItems(String label, int pageNo, String parentFolder, String type) {
        return query("SELECT * FROM ViewItemTable WHERE label = ? AND pageNo = ? AND parentFolder = ? AND type = ?", label, pageNo, parentFolder, type);
    }

    /** The items of page pageNo that stand in folder ("Desktop" for the page itself, "Widgets" for its widgets). */
    public List<ItemEntity> getItems(int pageNo, String folder) {
        return query("SELECT * FROM ViewItemTable WHERE pageNo = ? AND parentFolder = ?", pageNo, folder);
    }

    public List<ItemEntity> findInFolder(int pageNo, String folder) {
        return getItems(pageNo, folder);
    }

    public List<ItemEntity> findByPackage(String pkg) {
        return query("SELECT * FROM ViewItemTable WHERE pkg = ?", pkg);
    }

    public List<ItemEntity> findById(int id) {
        return query("SELECT * FROM ViewItemTable WHERE id = ?", id);
    }

    /** The first item in folder on page pageNo that holds the widget widgetId, or null. */
    public ItemEntity findItem(String folder, int pageNo, int widgetId) {
        // LIMIT 1 makes the query return at most the first match; null stands for no match.
        List<ItemEntity> items = query("SELECT * FROM ViewItemTable WHERE parentFolder = ? AND pageNo = ? AND widgetId = ? LIMIT 1", folder, pageNo, widgetId);
        return items.isEmpty() ? null : items.get(0);
    }

    public List<ItemEntity> query(String sql, Object... args) {
        // The cursor is closed in finally even if reading a row throws. The list is sized to the
        // row count in advance.
        Cursor c = RoomQueries.query(database, sql, args);
        try {
            ArrayList<ItemEntity> items = new ArrayList<>(c.getCount());
            while (c.moveToNext()) {
                items.add(readItem(c));
            }
            return items;
        } finally {
            c.close();
        }
    }

    /**
     * Columns are read by name, so their order in the table does not matter. The noti_count column
     * fills notiCount, and boolean columns are read with RoomQueries.flag.
     */
    public static ItemEntity readItem(Cursor c) {
        ItemEntity e = new ItemEntity();
        e.id = RoomQueries.integer(c, "id");
        e.userId = RoomQueries.text(c, "userId");
        e.xP = RoomQueries.integer(c, "xP");
        e.yP = RoomQueries.integer(c, "yP");
        e.xL = RoomQueries.integer(c, "xL");
        e.yL = RoomQueries.integer(c, "yL");
        e.label = RoomQueries.text(c, "label");
        e.isSet = RoomQueries.flag(c, "isSet");
        e.type = RoomQueries.text(c, "type");
        e.pkg = RoomQueries.text(c, "pkg");
        e.widgetId = RoomQueries.integer(c, "widgetId");
        e.useMask = RoomQueries.flag(c, "useMask");
        e.parentFolder = RoomQueries.text(c, "parentFolder");
        e.resIdName = RoomQueries.text(c, "resIdName");
        e.url = RoomQueries.text(c, "url");
        e.useTheme = RoomQueries.flag(c, "useTheme");
        e.themePackage = RoomQueries.text(c, "themePackage");
        e.themeResIdName = RoomQueries.text(c, "themeResIdName");
        e.time = RoomQueries.text(c, "time");
        e.notiCount = RoomQueries.integer(c, "noti_count");
        e.folderIconIndex = RoomQueries.integer(c, "folderIconIndex");
        e.isHidden = RoomQueries.flag(c, "isHidden");
        e.isLocked = RoomQueries.flag(c, "isLocked");
        e.isSystemWidget = RoomQueries.flag(c, "isSystemWidget");
        e.infoName = RoomQueries.text(c, "infoName");
        e.notiColor = RoomQueries.integer(c, "notiColor");
        e.isCurrentUser = RoomQueries.flag(c, "isCurrentUser");
        e.color = RoomQueries.text(c, "color");
        e.colorPos = RoomQueries.integer(c, "colorPos");
        e.spanX = RoomQueries.integer(c, "spanX");
        e.spanY = RoomQueries.integer(c, "spanY");
        e.widgetWidthDp = RoomQueries.integer(c, "widgetWidthDp");
        e.widgetHeightDp = RoomQueries.integer(c, "widgetHeightDp");
        e.cellSpanX = RoomQueries.integer(c, "cellSpanX");
        e.cellSpanY = RoomQueries.integer(c, "cellSpanY");
        e.blockRowP = RoomQueries.integer(c, "blockRowP");
        e.blockColP = RoomQueries.integer(c, "blockColP");
        e.blockRowL = RoomQueries.integer(c, "blockRowL");
        e.blockColL = RoomQueries.integer(c, "blockColL");
        e.pageNo = RoomQueries.integer(c, "pageNo");
        e.rename = RoomQueries.text(c, "rename");
        e.isResizeEnabled = RoomQueries.flag(c, "isResizeEnabled");
        return e;
    }

    /**
     * A game's row of buttons (count of them): their labels, which are selected, their bounds
     * (buttonRects, also read as bounds) and the painter they are drawn with (painter or cardPainter).
     */
    public String[] labels;
    public boolean[] selected;
    public android.graphics.RectF[] buttonRects;
    public android.graphics.RectF[] bounds;
    public CardPainter painter;
    public CardPainter cardPainter;

    /**
     * A row of count buttons, each given its own empty RectF; labels start null, so every slot is
     * blank until a label is set.
     */
    public ControlPanel(int count) {
        this.database = null;
        this.entityAdapter = null;
        this.updateAdapter = null;
        this.deleteAdapter = null;
        this.labels = new String[count];
        this.selected = new boolean[count];
        this.buttonRects = new android.graphics.RectF[count];
        for (int i = 0; i < count; i++) {
            this.buttonRects[i] = new android.graphics.RectF();
        }
        // bounds is the same array as buttonRects, so a change made through either name shows
        // through both.
        this.bounds = this.buttonRects;
    }

    /** Lays the buttons out side by side in the box, gap apart. */
    public void setBounds(float left, float top, float right, float bottom, float gap) {
        int n = buttonRects.length;
        // Each button's width is the box width minus the gaps, divided by the count. With left 0,
        // right 320, gap 10 and three buttons, w = 100 and the buttons start at x = 0, 110 and
        // 220. With a count of 0 the loop does not run.
        float w = (right - left - gap * (n - 1)) / n;
        for (int i = 0; i < n; i++) {
            float x = left + i * (w + gap);
            buttonRects[i].set(x, top, x + w, bottom);
        }
    }

    public void layout(float left, float top, float right, float bottom, float gap) {
        setBounds(left, top, right, bottom, gap);
    }

    public void layoutRow(float left, float top, float right, float bottom, float gap) {
        setBounds(left, top, right, bottom, gap);
    }

    /** The index of the labelled button at (x, y), or -1. */
    public int hitTest(float x, float y) {
        for (int i = 0; i < buttonRects.length; i++) {
            // Slots with no label are never hit, even though they have bounds.
            if (labels[i] != null && buttonRects[i].contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    /** Draws each labelled button as a pill with its label fitted inside. */
    public void draw(BaseGameView view, android.graphics.Canvas canvas) {
        // painter is used if set, otherwise cardPainter; if both are null only the labels are
        // drawn.
        CardPainter p = painter != null ? painter : cardPainter;
        boolean dark = view.isDarkMode();
        for (int i = 0; i < buttonRects.length; i++) {
            if (labels[i] == null) {
                continue;
            }
            android.graphics.RectF r = buttonRects[i];
            if (p != null) {
                p.drawPill(canvas, r, selected[i], dark, 0, 0);
            }
            // Selected buttons get white text; the others get a light or dark colour depending on
            // dark mode.
            int color = selected[i] ? 0xFFFFFFFF : (dark ? 0xFFF3E6C4 : 0xFF3D557F);
            // The label is fitted to the button's width minus 12 dp, at a size of up to 15 dp, and
            // centred in the button.
            TextFitter.drawFittedText(r.centerX(), r.centerY(), r.width() - view.dp(12f), view.dp(15f), color, view, canvas, labels[i]);
        }
    }

    public void drawOn(BaseGameView view, android.graphics.Canvas canvas) {
        draw(view, canvas);
    }

    /** A hint line centred at (centerX, centerY), shrunk to maxWidth, in the panel painter's text paint. */
    public static void drawHint(float centerX, float centerY, float maxWidth, float textSize, int color, ControlPanel panel,
            android.graphics.Canvas canvas, String text) {
        // The painter is chosen as in draw, but here one of the two must be set, because the text
        // is drawn through it.
        CardPainter p = panel.painter != null ? panel.painter : panel.cardPainter;
        p.drawFittedText(canvas, text, centerX, centerY, maxWidth, textSize, color, false);
    }
}
