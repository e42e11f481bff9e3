/*
 * Wraps Room's low-level API for hand-written SQL. Arguments bind in order to 1-based parameters.
 * Reads come back as a cursor copied into memory, writes run as a one-statement transaction, and
 * the text, integer and flag helpers read a named column from such a cursor.
 */
package unnamed;

import android.database.Cursor;

import java.io.IOException;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/** Runs the DAOs' SQL on Room: values are bound as parameters (String, number, boolean, null). */
public final class RoomQueries {
    private RoomQueries() {
    }

    /** The rows of a query, read into memory; the caller closes the cursor. */
    public static Cursor query(RoomDatabase db, String sql, Object... args) {
        // acquire gives a pooled query sized for args.length parameters; the finally below
        // releases it whether or not the query throws.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, args.length);
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                query.bindNull(i + 1);
            } else if (arg instanceof String) {
                query.bindString(i + 1, (String) arg);
            } else if (arg instanceof Boolean) {
                query.bindLong(i + 1, ((Boolean) arg) ? 1L : 0L);
            } else {
                // Any other argument is cast to Number and bound as a long, so 2.7 binds as 2, and
                // a non-number throws ClassCastException.
                query.bindLong(i + 1, ((Number) arg).longValue());
            }
        }
        // Room's check made before a blocking call, as its generated DAOs also do.
        db.assertNotSuspendingTransaction();
        try {
            // copyAndClose reads every row into an in-memory cursor and closes the database
            // cursor, so the result stays readable after the query is released.
            return CursorUtil.copyAndClose(DBUtil.query(db, query, false, null));
        } finally {
            query.release();
        }
    }

    /** Runs an UPDATE or DELETE in a transaction; returns the number of rows changed. */
    public static int update(RoomDatabase db, String sql, Object... args) {
        db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = db.compileStatement(sql);
        try {
            for (int i = 0; i < args.length; i++) {
                Object arg = args[i];
                if (arg == null) {
                    statement.bindNull(i + 1);
                } else if (arg instanceof String) {
                    statement.bindString(i + 1, (String) arg);
                } else if (arg instanceof Boolean) {
                    statement.bindLong(i + 1, ((Boolean) arg) ? 1L : 0L);
                } else {
                    statement.bindLong(i + 1, ((Number) arg).longValue());
                }
            }
            // The change is applied only if setTransactionSuccessful is reached; an exception from
            // executeUpdateDelete ends the transaction without it and the change is rolled back.
            db.beginTransaction();
            try {
                int count = statement.executeUpdateDelete();
                db.setTransactionSuccessful();
                return count;
            } finally {
                db.endTransaction();
            }
        } finally {
            closeStatement(statement);
        }
    }

    private static void closeStatement(SupportSQLiteStatement statement) {
        try {
            statement.close();
        } catch (IOException ignored) {
            // Nothing further can be done with a statement that fails to close.
        }
    }

    public static String text(Cursor c, String column) {
        int index = CursorUtil.getColumnIndexOrThrow(c, column);
        // isNull is checked first so a NULL column comes back as null.
        return c.isNull(index) ? null : c.getString(index);
    }

    public static int integer(Cursor c, String column) {
        // No NULL check here: a NULL column is read through getInt like any other.
        return c.getInt(CursorUtil.getColumnIndexOrThrow(c, column));
    }

    public static boolean flag(Cursor c, String column) {
        // Any nonzero stored value counts as true.
        return c.getInt(CursorUtil.getColumnIndexOrThrow(c, column)) != 0;
    }
}
