/*
 * A cancellation exception that carries an integer code, set once in the constructor and exposed
 * as a public final field.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class CoroutineCancelException extends CancellationException {
    public final int code;
    public CoroutineCancelException(int code) {
        this.code = code;
    }
}
