package unnamed;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;

/** The DAO of ViewItemTable: the desktop items (icons, folders, widgets) and where they stand. */
public class ControlPanel {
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

    public void deleteById(int id) {
        RoomQueries.update(database, "DELETE FROM ViewItemTable WHERE id = ?", id);
    }

    public List<ItemEntity> findByFolder(String folder) {
        return query("SELECT * FROM ViewItemTable WHERE parentFolder = ?", folder);
    }

    public List<ItemEntity> getFolderItems(String folder) {
        return findByFolder(folder);
    }

    /** The items placed on the desktop page pageNo (not those inside folders). */
    public List<ItemEntity> getPageItems(int pageNo) {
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
        List<ItemEntity> items = query("SELECT * FROM ViewItemTable WHERE parentFolder = ? AND pageNo = ? AND widgetId = ? LIMIT 1", folder, pageNo, widgetId);
        return items.isEmpty() ? null : items.get(0);
    }

    public List<ItemEntity> query(String sql, Object... args) {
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
}
