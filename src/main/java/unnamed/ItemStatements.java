/*
 * Maps the rows of a prepared statement onto ItemEntity objects, finding each column by its name,
 * so column order does not matter and an absent column is skipped. Numeric reads fall back to a
 * given value and text reads fall back to null. bindAll fills a statement's placeholders in
 * argument order before it is read.
 */
package unnamed;

import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Reads ViewItemTable rows from a prepared statement, by column name. */
public final class ItemStatements {
    private ItemStatements() {
    }

    /** Steps through every row of the statement and closes it. */
    public static List<ItemEntity> readAll(SQLiteStatement st) {
        try {
            // The name-to-index map is built once per statement, before any row is read.
            HashMap<String, Integer> columns = new HashMap<>();
            for (int i = 0; i < st.getColumnCount(); i++) {
                columns.put(st.getColumnName(i), i);
            }
            ArrayList<ItemEntity> items = new ArrayList<>();
            // step() returns false after the last row, so an empty result gives an empty list.
            while (st.step()) {
                ItemEntity e = new ItemEntity();
                // Passing the entity's own default as the fallback keeps it when the column is
                // absent or NULL; a NULL xP, for example, stays -1.
                e.id = (int) number(st, columns, "id", e.id);
                e.userId = text(st, columns, "userId");
                e.xP = (int) number(st, columns, "xP", e.xP);
                e.yP = (int) number(st, columns, "yP", e.yP);
                e.xL = (int) number(st, columns, "xL", e.xL);
                e.yL = (int) number(st, columns, "yL", e.yL);
                e.label = text(st, columns, "label");
                e.isSet = number(st, columns, "isSet", 0) != 0;
                e.type = text(st, columns, "type");
                e.pkg = text(st, columns, "pkg");
                e.widgetId = (int) number(st, columns, "widgetId", e.widgetId);
                e.useMask = number(st, columns, "useMask", 0) != 0;
                // text() returns null for an absent or NULL column, so parentFolder becomes null
                // rather than keeping "Desktop".
                e.parentFolder = text(st, columns, "parentFolder");
                e.resIdName = text(st, columns, "resIdName");
                e.url = text(st, columns, "url");
                e.useTheme = number(st, columns, "useTheme", 0) != 0;
                e.themePackage = text(st, columns, "themePackage");
                e.themeResIdName = text(st, columns, "themeResIdName");
                e.time = text(st, columns, "time");
                // The stored column is named noti_count, not notiCount.
                e.notiCount = (int) number(st, columns, "noti_count", 0);
                e.folderIconIndex = (int) number(st, columns, "folderIconIndex", 0);
                e.isHidden = number(st, columns, "isHidden", 0) != 0;
                e.isLocked = number(st, columns, "isLocked", 0) != 0;
                e.isSystemWidget = number(st, columns, "isSystemWidget", 0) != 0;
                e.infoName = text(st, columns, "infoName");
                e.notiColor = (int) number(st, columns, "notiColor", 0);
                // The fallback of 1 matches the field's default of true.
                e.isCurrentUser = number(st, columns, "isCurrentUser", 1) != 0;
                e.color = text(st, columns, "color");
                e.colorPos = (int) number(st, columns, "colorPos", 0);
                e.spanX = (int) number(st, columns, "spanX", e.spanX);
                e.spanY = (int) number(st, columns, "spanY", e.spanY);
                e.widgetWidthDp = (int) number(st, columns, "widgetWidthDp", 0);
                e.widgetHeightDp = (int) number(st, columns, "widgetHeightDp", 0);
                e.cellSpanX = (int) number(st, columns, "cellSpanX", 0);
                e.cellSpanY = (int) number(st, columns, "cellSpanY", 0);
                e.blockRowP = (int) number(st, columns, "blockRowP", e.blockRowP);
                e.blockColP = (int) number(st, columns, "blockColP", e.blockColP);
                e.blockRowL = (int) number(st, columns, "blockRowL", e.blockRowL);
                e.blockColL = (int) number(st, columns, "blockColL", e.blockColL);
                e.pageNo = (int) number(st, columns, "pageNo", 0);
                e.rename = text(st, columns, "rename");
                e.isResizeEnabled = number(st, columns, "isResizeEnabled", 0) != 0;
                items.add(e);
            }
            return items;
        } finally {
            // The statement is closed even if stepping or reading throws.
            st.close();
        }
    }

    /** Binds each argument by position: null, a string, a boolean as 0/1, or a number. */
    public static void bindAll(SQLiteStatement st, Object... args) {
        // SQLite placeholders are 1-based, so argument i binds to position i + 1.
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                st.bindNull(i + 1);
            } else if (arg instanceof Boolean) {
                st.bindLong(i + 1, (Boolean) arg ? 1L : 0L);
            } else if (arg instanceof Number) {
                // longValue() truncates decimal values, so 2.7 binds as 2.
                st.bindLong(i + 1, ((Number) arg).longValue());
            } else {
                // Any other type is bound as its toString() text.
                st.bindText(i + 1, arg.toString());
            }
        }
    }

    private static long number(SQLiteStatement st, HashMap<String, Integer> columns, String name, long fallback) {
        Integer index = columns.get(name);
        // The fallback is used both when the column is absent from the result and when the row
        // holds NULL.
        return index == null || st.isNull(index) ? fallback : st.getLong(index);
    }

    private static String text(SQLiteStatement st, HashMap<String, Integer> columns, String name) {
        Integer index = columns.get(name);
        return index == null || st.isNull(index) ? null : st.getText(index);
    }
}
