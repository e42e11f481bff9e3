/*
 * An IOException with a mutable retryable flag, which both constructors leave false.
 */
package unnamed;

import java.io.IOException;

public class CodedIOException extends IOException {
    public boolean retryable;

    public CodedIOException(String str) {
        super(str);
    }

    public CodedIOException(String str, Throwable th) {
        super(str, th);
    }
}
