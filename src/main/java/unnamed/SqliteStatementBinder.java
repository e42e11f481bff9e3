/*
 * SqlBinder backed by an Android SQLiteProgram, passing each bind, clear and close call straight
 * through. Parameter indices follow SQLite, starting at 1.
 */
package unnamed;

import android.database.sqlite.SQLiteProgram;

public class SqliteStatementBinder implements SqlBinder {
    public final SQLiteProgram program;

    public SqliteStatementBinder(SQLiteProgram sQLiteProgram) {
        this.program = sQLiteProgram;
    }

    @Override
    public final void bindBlob(int n, byte[] byArray) {
        this.program.bindBlob(n, byArray);
    }

    /**
     * The value comes first and the index second here, the reverse of SQLiteProgram.bindDouble.
     */
    @Override
    public final void bindDouble(double d, int n) {
        this.program.bindDouble(n, d);
    }

    @Override
    public final void bindLong(int n, long l) {
        this.program.bindLong(n, l);
    }

    @Override
    public final void bindNull(int n) {
        this.program.bindNull(n);
    }

    @Override
    public final void bindString(int n, String string) {
        this.program.bindString(n, string);
    }

    @Override
    public final void close() {
        // Releases the program; the binder should not be used afterwards.
        this.program.close();
    }

    @Override
    public final void clearBindings() {
        this.program.clearBindings();
    }
}
