package unnamed;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;

/** Reads ViewItemTable rows by one text column (DBUtil.performBlocking body): kind 23 by label, kind 24 by pkg. */
public final class StringItemQuery implements Function1 {
    public final String value;
    public final byte kind;

    public StringItemQuery(String value, byte kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object connection) {
        SQLiteStatement st = ((SQLiteConnection) connection).prepare(kind == 23
                ? "SELECT * FROM ViewItemTable WHERE label = ?" : "SELECT * FROM ViewItemTable WHERE pkg = ?");
        ItemStatements.bindAll(st, value);
        return ItemStatements.readAll(st);
    }
}
