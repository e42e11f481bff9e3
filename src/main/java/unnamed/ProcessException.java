/*
 * Checked exception keeping its message in detail, beside getMessage, plus an integer code.
 */
package unnamed;

public final class ProcessException extends Exception {
    public final String detail;
    public final int code;

    public ProcessException(String detail, int code) {
        super(detail);
        this.detail = detail;
        this.code = code;
    }
}
