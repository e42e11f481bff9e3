/*
 * Runs against a SQLite connection to write a theme package, resource name, and two flags into the
 * ViewItemTable row with the given id, returning null. The arguments go to bindAll in the same
 * order as the five placeholders, so that order must be kept if the SQL changes. A missing id
 * updates no row and raises no error.
 */
package unnamed;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;

/** Points one ViewItemTable row's icon at a theme resource, by row id. */
public final class UpdateItemQuery implements Function1 {
    public final String themePackage;
    public final String themeResIdName;
    public final boolean useTheme;
    public final boolean useMask;
    public final long id;

    public UpdateItemQuery(String themePackage, String themeResIdName, boolean useTheme, boolean useMask, long id) {
        this.themePackage = themePackage;
        this.themeResIdName = themeResIdName;
        this.useTheme = useTheme;
        this.useMask = useMask;
        this.id = id;
    }

    @Override
    public Object invoke(Object connection) {
        SQLiteStatement st = ((SQLiteConnection) connection).prepare(
                "UPDATE ViewItemTable SET themePackage = ?, themeResIdName = ?, useTheme = ?, useMask = ? WHERE id = ?");
        try {
            ItemStatements.bindAll(st, themePackage, themeResIdName, useTheme, useMask, id);
            // The UPDATE produces no result rows, so one step runs it to completion.
            st.step();
            return null;
        } finally {
            // Closing in finally releases the statement even when binding or stepping throws.
            st.close();
        }
    }
}
