package unnamed;

/** Binds the parameters of a compiled SQL statement; indices start at 1. */
public interface SqlBinder {
    void bindBlob(int index, byte[] value);

    void bindDouble(double value, int index);

    void bindLong(int index, long value);

    void bindNull(int index);

    void bindString(int index, String value);

    void close();

    void clearBindings();
}
