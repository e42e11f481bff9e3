/*
 * Function run with a database connection that selects every ViewItemTable row matching label,
 * type and pageNo. It returns the rows as ItemStatements.readAll builds them.
 */
package unnamed;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

/** The ViewItemTable rows with this label and type on one page (e.g. a folder's own icon). */
public final class FolderExistsQuery implements Function1 {
    public final String label;
    public final String type;
    public final int pageNo;
    public final byte kind;

    public FolderExistsQuery(String label, String type, int pageNo, byte kind) {
        this.label = label;
        this.type = type;
        this.pageNo = pageNo;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object connection) {
        androidx.sqlite.SQLiteStatement st = ((SQLiteConnection) connection).prepare(
                "SELECT * FROM ViewItemTable WHERE label = ? AND type = ? AND pageNo = ?");
        // The values are bound in the order of the three placeholders: label, type, pageNo.
        ItemStatements.bindAll(st, label, type, pageNo);
        return ItemStatements.readAll(st);
    }
}
