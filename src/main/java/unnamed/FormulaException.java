package unnamed;

/** A chemical formula that could not be read: messageRes is the reason, shown with detail. */
public final class FormulaException extends Exception {
    public final int messageRes;
    public final String detail;

    public FormulaException(int messageRes, String detail) {
        super(detail);
        this.messageRes = messageRes;
        this.detail = detail;
    }
}
