/*
 * Runs one of two fixed read-only queries on the connection it is given and maps the rows into
 * entity objects, closing the statement whether or not the mapping succeeds.
 */
package unnamed;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

/**
 * Parameterless DAO reads (DBUtil.performBlocking body). kind 3: the task bar's "call" slot (TaskBarAppEntity
 * or null); kind 18: every ThemeInfoTable row (ThemeInfo list).
 */
public final class DaoCall implements Function1 {
    public final byte kind;

    public DaoCall(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object connection) {
        SQLiteConnection db = (SQLiteConnection) connection;
        // Any kind other than 3 falls through to the ThemeInfoTable query.
        if (kind == 3) {
            SQLiteStatement st = db.prepare("SELECT * FROM TaskBarAppPackageTable WHERE Name = 'call' LIMIT 1");
            try {
                // No 'call' row gives null rather than an empty entity.
                if (!st.step()) {
                    return null;
                }
                TaskBarAppEntity e = new TaskBarAppEntity();
                // Each getColumnIndexOrThrow fails if the column is missing; the long id is
                // narrowed to int.
                e.id = (int) st.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(st, "id"));
                e.userId = text(st, "userId");
                e.name = text(st, "Name");
                e.packageName = text(st, "Package");
                e.info = text(st, "Info");
                e.appName = text(st, "appName");
                // Flags are stored as integers, and any nonzero value reads as true.
                e.isLocked = st.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(st, "isLocked")) != 0;
                e.isCurrentUser = st.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(st, "isCurrentUser")) != 0;
                return e;
            } finally {
                st.close();
            }
        }
        SQLiteStatement st = db.prepare("SELECT * FROM ThemeInfoTable");
        try {
            ArrayList<ThemeInfo> list = new ArrayList<>();
            while (st.step()) {
                ThemeInfo t = new ThemeInfo();
                t.id = (int) st.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(st, "id"));
                t.drawableID = (int) st.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(st, "drawableID"));
                t.pkgName = text(st, "pkgName");
                t.info = text(st, "info");
                t.bgId = (int) st.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(st, "bg_id"));
                t.iconName = text(st, "iconName");
                list.add(t);
            }
            // An empty table yields an empty list, never null.
            return list;
        } finally {
            st.close();
        }
    }

    /**
     * Returns null for an SQL NULL instead of calling getText on it.
     */
    static String text(SQLiteStatement st, String column) {
        int index = SQLiteStatementUtil.getColumnIndexOrThrow(st, column);
        return st.isNull(index) ? null : st.getText(index);
    }
}
