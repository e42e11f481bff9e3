package unnamed;

/** A logic expression that cannot be parsed; messageRes is the string shown, formatArg its argument. */
public final class LogicParseException extends RuntimeException {
    public final int messageRes;
    public final String formatArg;

    public LogicParseException(int messageRes, String formatArg) {
        super(formatArg);
        this.messageRes = messageRes;
        this.formatArg = formatArg;
    }
}
