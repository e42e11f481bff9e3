package unnamed;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;

/** Reads the items placed on one desktop page (DBUtil.performBlocking body): kind 0, at most limit rows of page pageNo. */
public final class ItemQueryBlock implements Function1 {
    public final int pageNo;
    public final int limit;
    public final byte kind;

    public ItemQueryBlock(int pageNo, int limit, byte kind) {
        this.pageNo = pageNo;
        this.limit = limit;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object connection) {
        SQLiteStatement st = ((SQLiteConnection) connection).prepare("SELECT * FROM ViewItemTable WHERE pageNo = ? AND parentFolder = ? LIMIT ?");
        ItemStatements.bindAll(st, pageNo, "Desktop", limit);
        return ItemStatements.readAll(st);
    }
}
