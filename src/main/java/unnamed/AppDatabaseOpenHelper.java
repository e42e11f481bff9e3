/*
 * Room delegate for schema version 5. createAllTables runs each statement in TABLES and then
 * records IDENTITY_HASH in room_master_table, which Room checks on open against the schema it
 * expects. dropAllTables drops each name in TABLE_NAMES. onCreate and onOpen pass the database to
 * the owning BaseDatabase. TABLES and TABLE_NAMES list the same eight tables in the same order and
 * must change together.
 */
package unnamed;

import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

/** The schema of the app database (version 5): creates, drops and opens its tables. */
public final class AppDatabaseOpenHelper extends RoomOpenHelper.Delegate {
    /**
     * Must change whenever the schema changes; a stored hash that does not match the expected one
     * makes Room refuse to open the database.
     */
    public static final String IDENTITY_HASH = "6c1f0b5e2d8a4f37b9e1a2c3d4e5f601";
    /**
     * IF NOT EXISTS makes the statements harmless to rerun on tables that already exist; columns
     * without NOT NULL accept null.
     */
    public static final String[] TABLES = {
        "CREATE TABLE IF NOT EXISTS `GestureDataTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `gestureName` TEXT, `appName` TEXT, `Package` TEXT, `Info` TEXT, `gestureActionType` TEXT, `isLocked` INTEGER NOT NULL, `isCurrentUser` INTEGER NOT NULL)",
        "CREATE TABLE IF NOT EXISTS `HiddenAppPackageTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Name` TEXT, `Package` TEXT, `isCurrentUser` INTEGER NOT NULL)",
        "CREATE TABLE IF NOT EXISTS `LockedAppPackageTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Name` TEXT, `Package` TEXT, `isCurrentUser` INTEGER NOT NULL)",
        "CREATE TABLE IF NOT EXISTS `TaskBarAppPackageTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `Name` TEXT, `Package` TEXT, `Info` TEXT, `appName` TEXT, `isLocked` INTEGER NOT NULL, `isCurrentUser` INTEGER NOT NULL)",
        "CREATE TABLE IF NOT EXISTS `ThemeAppIconsTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `themePkg` TEXT, `themResIdName` TEXT, `label` TEXT, `type` TEXT)",
        "CREATE TABLE IF NOT EXISTS `ThemeInfoTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `drawableID` INTEGER NOT NULL, `pkgName` TEXT, `info` TEXT, `bg_id` INTEGER NOT NULL, `iconName` TEXT)",
        "CREATE TABLE IF NOT EXISTS `ViewItemTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `xP` INTEGER NOT NULL, `yP` INTEGER NOT NULL, `xL` INTEGER NOT NULL, `yL` INTEGER NOT NULL, `label` TEXT, `isSet` INTEGER NOT NULL, `type` TEXT, `pkg` TEXT, `widgetId` INTEGER NOT NULL, `useMask` INTEGER NOT NULL, `parentFolder` TEXT, `resIdName` TEXT, `url` TEXT, `useTheme` INTEGER NOT NULL, `themePackage` TEXT, `themeResIdName` TEXT, `time` TEXT, `noti_count` INTEGER NOT NULL, `folderIconIndex` INTEGER NOT NULL, `isHidden` INTEGER NOT NULL, `isLocked` INTEGER NOT NULL, `isSystemWidget` INTEGER NOT NULL, `infoName` TEXT, `notiColor` INTEGER NOT NULL, `isCurrentUser` INTEGER NOT NULL, `color` TEXT, `colorPos` INTEGER NOT NULL, `spanX` INTEGER NOT NULL, `spanY` INTEGER NOT NULL, `widgetWidthDp` INTEGER NOT NULL, `widgetHeightDp` INTEGER NOT NULL, `cellSpanX` INTEGER NOT NULL, `cellSpanY` INTEGER NOT NULL, `blockRowP` INTEGER NOT NULL, `blockColP` INTEGER NOT NULL, `blockRowL` INTEGER NOT NULL, `blockColL` INTEGER NOT NULL, `pageNo` INTEGER NOT NULL, `rename` TEXT, `isResizeEnabled` INTEGER NOT NULL)",
        "CREATE TABLE IF NOT EXISTS `LocalThemeInfoTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `iconPackId` TEXT, `pkgName` TEXT, `activityName` TEXT, `iconPath` TEXT, `iconName` TEXT)",
    };
    /**
     * Any table missing here would survive dropAllTables and keep its old shape.
     */
    public static final String[] TABLE_NAMES = {"GestureDataTable", "HiddenAppPackageTable", "LockedAppPackageTable", "TaskBarAppPackageTable", "ThemeAppIconsTable", "ThemeInfoTable", "ViewItemTable", "LocalThemeInfoTable"};

    public final BaseDatabase database;

    public AppDatabaseOpenHelper(BaseDatabase database) {
        // The version Room stores and compares to decide whether the database needs upgrading.
        super(5);
        this.database = database;
    }

    @Override
    public final void createAllTables(SupportSQLiteDatabase db) {
        for (String sql : TABLES) {
            db.execSQL(sql);
        }
        // Room's own bookkeeping table, made alongside the app tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // A fixed row id, so OR REPLACE overwrites the single row instead of adding more.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase db) {
        for (String table : TABLE_NAMES) {
            db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
    }

    @Override
    public final void onCreate(SupportSQLiteDatabase db) {
        // Hands the new database to the owner so its own creation steps run.
        database.onCreated(db);
    }

    @Override
    public final void onOpen(SupportSQLiteDatabase db) {
        database.onOpened(db);
    }
}
