/*
 * Runs one DELETE against ViewItemTable on the connection it is given. The statement is closed in
 * a finally block, so it is released even if binding or stepping throws. The function always
 * returns null.
 */
package unnamed;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;

/** Kind 1 (inside a transaction): deletes the widget widgetId stored in folder on page from ViewItemTable. */
public final class FolderRenameTask implements Function1 {
    public final String folder;
    public final int widgetId;
    public final int page;
    public final byte kind;

    public FolderRenameTask(String folder, int widgetId, int page, byte kind) {
        this.folder = folder;
        this.widgetId = widgetId;
        this.page = page;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object connection) {
        SQLiteStatement st = ((SQLiteConnection) connection).prepare(
                "DELETE FROM ViewItemTable WHERE parentFolder = ? AND widgetId = ? AND pageNo = ?");
        try {
            // The values are passed in placeholder order: parentFolder, widgetId, pageNo.
            ItemStatements.bindAll(st, this.folder, this.widgetId, this.page);
            st.step();
        } finally {
            st.close();
        }
        return null;
    }
}
