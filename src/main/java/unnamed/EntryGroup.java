package unnamed;

/**
 * The outcome of a server call (kind 4): the value on success, else the error text ("offline",
 * "internal_error" or the server's) and the HTTP code (200 on success, 0 when offline).
 */
public final class EntryGroup {
    public final Object value;
    public final Object error;
    public final int code;
    public final byte kind;

    public EntryGroup(Object value, Object error, int code, byte kind) {
        this.value = value;
        this.error = error;
        this.code = code;
        this.kind = kind;
    }

    public final boolean isSuccessful() {
        return error == null;
    }
}
