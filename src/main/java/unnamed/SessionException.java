package unnamed;

/** An error answer of the leaderboard server: code is the server's error text, e.g. "invalid_token". */
public final class SessionException extends Exception {
    public final String code;
    public final String errorCode;

    public SessionException(String code) {
        super(code);
        this.code = code;
        this.errorCode = code;
    }
}
