/*
 * A TimeoutException that carries a byte error code; its fillInStackTrace override never calls the
 * superclass, so no stack is walked and the trace stays empty.
 */
package unnamed;

import java.util.concurrent.TimeoutException;

public final class CodedTimeoutException extends TimeoutException {
    public final byte errorCode;

    public CodedTimeoutException(String message, byte errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    @Override
    public final Throwable fillInStackTrace() {
        // The stack trace is left empty for every code.
        byte code = errorCode;
        synchronized (this) {
            if (code != 0) setStackTrace(new StackTraceElement[0]);
            else setStackTrace(new StackTraceElement[0]);
        }
        return this;
    }
}
