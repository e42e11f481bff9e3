/*
 * Runs one SQL update on the SQLiteConnection passed as the function argument, setting
 * widgetHeightDp to heightDp for the ViewItemTable row whose id matches, and returns null.
 */
package unnamed;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;

public final class UpdateWidgetHeightTransaction implements Function1 {
    public final int heightDp;
    public final long id;

    public UpdateWidgetHeightTransaction(int heightDp, long id) {
        this.heightDp = heightDp;
        this.id = id;
    }

    @Override
    public Object invoke(Object receiver) {
        try {
            int height = heightDp;
            long itemId = id;
            SQLiteConnection db = (SQLiteConnection) receiver;
            String sql = "UPDATE ViewItemTable SET widgetHeightDp = ? WHERE id = ?";
            SQLiteStatement stmt = db.prepare(sql);
            try {
                // Parameters are 1-based: 1 is the height placeholder and 2 the id; an id with no
                // matching row just updates no rows.
                stmt.bindLong(1, height);
                stmt.bindLong(2, itemId);
                stmt.step();
            } finally {
                // Closing in finally releases the statement even when binding or stepping throws.
                stmt.close();
            }
            return null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
