/*
 * Room insertion adapter shared by eight tables. createQuery supplies the table's INSERT OR ABORT
 * statement, and bind fills its placeholders from the matching entity class, so kind must agree
 * with the object passed in or the cast fails. Each query wraps the first placeholder in nullif(?,
 * 0). Booleans are stored as 1 or 0, and null strings become SQL NULL through text. The
 * ViewItemTable binder is shared with EntityUpdateAdapter, which relies on the same column order.
 */
package unnamed;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Inserts the rows of one table, picked by kind: 1 GestureDataTable, 2 HiddenAppPackageTable,
 * 3 LockedAppPackageTable, 4 TaskBarAppPackageTable, 5 LocalThemeInfoTable, 6 ViewItemTable,
 * 7 ThemeAppIconsTable, 8 ThemeInfoTable. An id of 0 lets the database pick the row id.
 */
public final class EntityAdapter extends EntityInsertionAdapter<Object> {
    /**
     * Selects both the query and the binder. Any value outside 1 to 7, including 0, falls through
     * to ThemeInfoTable.
     */
    public final byte kind;

    public EntityAdapter(RoomDatabase database, byte kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    protected final String createQuery() {
        switch (kind) {
            case 1:
                // With OR ABORT, a constraint conflict such as an existing id makes the statement
                // fail with an error instead of replacing the row.
                return "INSERT OR ABORT INTO `GestureDataTable` (`id`,`userId`,`gestureName`,`appName`,`Package`,`Info`,`gestureActionType`,`isLocked`,`isCurrentUser`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            case 2:
                return "INSERT OR ABORT INTO `HiddenAppPackageTable` (`id`,`Name`,`Package`,`isCurrentUser`) VALUES (nullif(?, 0),?,?,?)";
            case 3:
                return "INSERT OR ABORT INTO `LockedAppPackageTable` (`id`,`Name`,`Package`,`isCurrentUser`) VALUES (nullif(?, 0),?,?,?)";
            case 4:
                return "INSERT OR ABORT INTO `TaskBarAppPackageTable` (`id`,`userId`,`Name`,`Package`,`Info`,`appName`,`isLocked`,`isCurrentUser`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            case 5:
                return "INSERT OR ABORT INTO `LocalThemeInfoTable` (`id`,`iconPackId`,`pkgName`,`activityName`,`iconPath`,`iconName`) VALUES (nullif(?, 0),?,?,?,?,?)";
            case 6:
                // This lists 42 columns with 42 placeholders, and bindItem binds exactly indices 1
                // to 42 in this order. Adding a column means changing both places.
                return "INSERT OR ABORT INTO `ViewItemTable` (`id`,`userId`,`xP`,`yP`,`xL`,`yL`,`label`,`isSet`,`type`,`pkg`,`widgetId`,`useMask`,`parentFolder`,`resIdName`,`url`,`useTheme`,`themePackage`,`themeResIdName`,`time`,`noti_count`,`folderIconIndex`,`isHidden`,`isLocked`,`isSystemWidget`,`infoName`,`notiColor`,`isCurrentUser`,`color`,`colorPos`,`spanX`,`spanY`,`widgetWidthDp`,`widgetHeightDp`,`cellSpanX`,`cellSpanY`,`blockRowP`,`blockColP`,`blockRowL`,`blockColL`,`pageNo`,`rename`,`isResizeEnabled`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 7:
                return "INSERT OR ABORT INTO `ThemeAppIconsTable` (`id`,`themePkg`,`themResIdName`,`label`,`type`) VALUES (nullif(?, 0),?,?,?,?)";
            default:
                // The default also catches kind 0 and any unexpected kind.
                return "INSERT OR ABORT INTO `ThemeInfoTable` (`id`,`drawableID`,`pkgName`,`info`,`bg_id`,`iconName`) VALUES (nullif(?, 0),?,?,?,?,?)";
        }
    }

    @Override
    protected final void bind(SupportSQLiteStatement st, Object value) {
        // Each case casts value to its kind's entity class, so a mismatched object throws
        // ClassCastException before anything is bound.
        switch (kind) {
            case 1: {
                SwipeTarget e = (SwipeTarget) value;
                // The id is bound as is; the query's nullif turns 0 into NULL, while any other id
                // is inserted unchanged.
                st.bindLong(1, e.id);
                text(st, 2, e.userId);
                text(st, 3, e.gestureName);
                text(st, 4, e.appName);
                text(st, 5, e.packageName);
                text(st, 6, e.info);
                text(st, 7, e.gestureActionType);
                // Booleans are written as 1 or 0, since SQLite has no boolean column type.
                st.bindLong(8, e.isLocked ? 1L : 0L);
                st.bindLong(9, e.isCurrentUser ? 1L : 0L);
                return;
            }
            case 2: {
                HiddenAppEntry e = (HiddenAppEntry) value;
                st.bindLong(1, e.id);
                text(st, 2, e.name);
                text(st, 3, e.packageName);
                st.bindLong(4, e.isCurrentUser ? 1L : 0L);
                return;
            }
            case 3: {
                LockedAppEntry e = (LockedAppEntry) value;
                st.bindLong(1, e.id);
                text(st, 2, e.name);
                text(st, 3, e.packageName);
                st.bindLong(4, e.isCurrentUser ? 1L : 0L);
                return;
            }
            case 4: {
                TaskBarAppEntity e = (TaskBarAppEntity) value;
                st.bindLong(1, e.id);
                text(st, 2, e.userId);
                text(st, 3, e.name);
                text(st, 4, e.packageName);
                text(st, 5, e.info);
                text(st, 6, e.appName);
                st.bindLong(7, e.isLocked ? 1L : 0L);
                st.bindLong(8, e.isCurrentUser ? 1L : 0L);
                return;
            }
            case 5: {
                LocalThemeInfo e = (LocalThemeInfo) value;
                st.bindLong(1, e.id);
                text(st, 2, e.iconPackId);
                text(st, 3, e.pkgName);
                text(st, 4, e.activityName);
                text(st, 5, e.iconPath);
                text(st, 6, e.iconName);
                return;
            }
            case 6:
                bindItem(st, (ItemEntity) value);
                return;
            case 7: {
                ThemeAppIcon e = (ThemeAppIcon) value;
                st.bindLong(1, e.id);
                text(st, 2, e.themePkg);
                text(st, 3, e.themResIdName);
                text(st, 4, e.label);
                text(st, 5, e.type);
                return;
            }
            default: {
                ThemeInfo e = (ThemeInfo) value;
                st.bindLong(1, e.id);
                // drawableID and bgId are numbers and go through bindLong, unlike the text columns
                // around them.
                st.bindLong(2, e.drawableID);
                text(st, 3, e.pkgName);
                text(st, 4, e.info);
                st.bindLong(5, e.bgId);
                text(st, 6, e.iconName);
            }
        }
    }

    /**
     * Binds NULL for a null string instead of passing null to bindString. Every nullable text
     * column in both adapters goes through here.
     */
    public static void text(SupportSQLiteStatement st, int index, String value) {
        if (value == null) {
            st.bindNull(index);
        } else {
            st.bindString(index, value);
        }
    }

    /** Binds the 42 columns of ViewItemTable, in the column order of the insert. */
    public static void bindItem(SupportSQLiteStatement st, ItemEntity e) {
        // Indices follow the insert's column list one to one. For example, 20 is noti_count from
        // notiCount and 28 is color, which is bound as text.
        st.bindLong(1, e.id);
        text(st, 2, e.userId);
        st.bindLong(3, e.xP);
        st.bindLong(4, e.yP);
        st.bindLong(5, e.xL);
        st.bindLong(6, e.yL);
        text(st, 7, e.label);
        st.bindLong(8, e.isSet ? 1L : 0L);
        text(st, 9, e.type);
        text(st, 10, e.pkg);
        st.bindLong(11, e.widgetId);
        st.bindLong(12, e.useMask ? 1L : 0L);
        text(st, 13, e.parentFolder);
        text(st, 14, e.resIdName);
        text(st, 15, e.url);
        st.bindLong(16, e.useTheme ? 1L : 0L);
        text(st, 17, e.themePackage);
        text(st, 18, e.themeResIdName);
        // time is stored as text, not as a number.
        text(st, 19, e.time);
        st.bindLong(20, e.notiCount);
        st.bindLong(21, e.folderIconIndex);
        st.bindLong(22, e.isHidden ? 1L : 0L);
        st.bindLong(23, e.isLocked ? 1L : 0L);
        st.bindLong(24, e.isSystemWidget ? 1L : 0L);
        text(st, 25, e.infoName);
        st.bindLong(26, e.notiColor);
        st.bindLong(27, e.isCurrentUser ? 1L : 0L);
        text(st, 28, e.color);
        st.bindLong(29, e.colorPos);
        st.bindLong(30, e.spanX);
        st.bindLong(31, e.spanY);
        st.bindLong(32, e.widgetWidthDp);
        st.bindLong(33, e.widgetHeightDp);
        st.bindLong(34, e.cellSpanX);
        st.bindLong(35, e.cellSpanY);
        st.bindLong(36, e.blockRowP);
        st.bindLong(37, e.blockColP);
        st.bindLong(38, e.blockRowL);
        st.bindLong(39, e.blockColL);
        st.bindLong(40, e.pageNo);
        text(st, 41, e.rename);
        // Index 42 is the last column. EntityUpdateAdapter binds its WHERE id at 43, right after
        // this.
        st.bindLong(42, e.isResizeEnabled ? 1L : 0L);
    }
}
