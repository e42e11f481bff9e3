/*
 * Moves every row that belongs to one folder from one page to another with a single UPDATE on the
 * connection it is given. It returns null and is meant to run inside a transaction.
 */
package unnamed;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;

/** (Inside a transaction) the items of folder on page fromPage follow it to page toPage. */
public final class MoveFolderItemsTask implements Function1 {
    public final String folder;
    public final int toPage;
    public final int fromPage;

    public MoveFolderItemsTask(String folder, int toPage, int fromPage) {
        this.folder = folder;
        this.toPage = toPage;
        this.fromPage = fromPage;
    }

    @Override
    public Object invoke(Object connection) {
        SQLiteStatement st = ((SQLiteConnection) connection).prepare(
                "UPDATE ViewItemTable SET pageNo = ? WHERE parentFolder = ? AND pageNo = ?");
        try {
            // The bind order must match the placeholders: new page, folder, old page.
            ItemStatements.bindAll(st, this.toPage, this.folder, this.fromPage);
            st.step();
        } finally {
            // The statement is closed even when binding or stepping throws.
            st.close();
        }
        return null;
    }
}
