package unnamed;

/** Thrown when text is not a valid instant (date and time); input is the text that was parsed. */
public final class InstantParseException extends IllegalArgumentException {
    public final String input;

    public InstantParseException(String message, String input) {
        super(message);
        this.input = input;
    }
}
