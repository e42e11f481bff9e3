/*
 * Base unchecked exception that carries a Reporter, which must not be null.
 */
package unnamed;

public abstract class ReportedException extends RuntimeException {
    public final Reporter reporter;

    public ReportedException(Reporter reporter, String message) {
        super(message);
        // Throws NullPointerException on a null reporter before the field is set.
        reporter.getClass();
        this.reporter = reporter;
    }
}
