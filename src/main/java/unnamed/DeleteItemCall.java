/*
 * Runs a one-row delete on the SQLite connection the caller passes in, binding the id and stepping
 * the statement once, and returns null as the function's result.
 */
package unnamed;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;

/** Deletes the ViewItemTable row with the given id (DBUtil.performBlocking body). */
public final class DeleteItemCall implements Function1 {
    public final int id;

    public DeleteItemCall(int id) {
        this.id = id;
    }

    @Override
    public Object invoke(Object connection) {
        SQLiteStatement st = ((SQLiteConnection) connection).prepare("DELETE FROM ViewItemTable WHERE id = ?");
        try {
            st.bindLong(1, id);
            st.step();
            return null;
        } finally {
            st.close();
        }
    }
}
