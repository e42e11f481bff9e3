package unnamed;

/** An error answer of the match server: its error text and the match version it carried (-1 if none). */
public final class ApiException extends Exception {
    public final String error;
    public final int version;

    public ApiException(String error, int version) {
        super(error);
        this.error = error;
        this.version = version;
    }
}
