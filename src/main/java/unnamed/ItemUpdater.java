package unnamed;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.jvm.functions.Function1;

/**
 * Kind 3 (inside a transaction, after a desktop folder was removed): deletes the items stored
 * inside the folder labelled label on page pageNo from ViewItemTable. Kind 5 (page removal, DispatchTask3
 * case 11): the same delete for the removed page's "Desktop" and "Widgets" rows.
 */
public final class ItemUpdater implements Function1 {
    public final String label;
    public final int pageNo;
    public final byte kind;

    public ItemUpdater(String label, int pageNo, byte kind) {
        this.label = label;
        this.pageNo = pageNo;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object connection) {
        SQLiteStatement st = ((SQLiteConnection) connection).prepare(
                "DELETE FROM ViewItemTable WHERE parentFolder = ? AND pageNo = ?");
        try {
            ItemStatements.bindAll(st, this.label, this.pageNo);
            st.step();
        } finally {
            st.close();
        }
        return null;
    }
}
