package unnamed;

/** An expression typed into a calculator or graph that cannot be read. */
public final class ExpressionSyntaxException extends Exception {
    public ExpressionSyntaxException(String message) {
        super(message);
    }
}
