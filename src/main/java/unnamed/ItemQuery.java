package unnamed;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

/** Reads the rows of ViewItemTable: kind 15 takes every row. */
public final class ItemQuery implements Function1 {
    public final byte kind;

    public ItemQuery(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object connection) {
        return ItemStatements.readAll(((SQLiteConnection) connection).prepare("SELECT * FROM ViewItemTable"));
    }
}
