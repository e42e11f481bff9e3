/*
 * A single LIMIT/OFFSET query returns whatever ItemStatements.readAll builds from the rows. kind
 * is not read.
 */
package unnamed;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;

/** Reads a window of ViewItemTable rows (DBUtil.performBlocking body): kind 0, count rows from offset. */
public final class PagedItemQuery implements Function1 {
    public final int offset;
    public final int count;
    public final byte kind;

    public PagedItemQuery(int offset, int count, byte kind) {
        this.offset = offset;
        this.count = count;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object connection) {
        SQLiteStatement st = ((SQLiteConnection) connection).prepare("SELECT * FROM ViewItemTable LIMIT ? OFFSET ?");
        // Values are bound in placeholder order, count then offset. For example, count 20 at
        // offset 40 skips 40 rows and returns up to 20.
        ItemStatements.bindAll(st, count, offset);
        return ItemStatements.readAll(st);
    }
}
