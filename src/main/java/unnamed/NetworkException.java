/*
 * Represents network failures that carry two codes. The code passed to the superclass turns 2000
 * into 2001 when playerErrorCode is 1, and playerErrorCode itself is kept in a byte field.
 * fromIOException sorts an IOException into a code and builds either this type or a
 * CleartextTrafficException.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;

public class NetworkException extends ServiceException {

    public NetworkException() {
        // The no-argument form sets errorCode to 1.
        errorCode = 1;
    }

    public NetworkException(String message, int errorCode, int playerErrorCode) {
        // errorCode 2000 with playerErrorCode 1 becomes 2001 and with 3 stays 2000; any other
        // errorCode passes through unchanged.
        super(message,
                errorCode == 2000
                        ? playerErrorCode != 1
                                ? 2000
                                : 2001
                        : errorCode);
        // Narrowing to byte wraps values outside -128..127.
        this.errorCode = (byte) playerErrorCode;
    }

    public NetworkException(
            String message, IOException cause, int errorCode, int playerErrorCode) {
        super(
                message,
                cause,
                errorCode == 2000
                        ? playerErrorCode != 1
                                ? 2000
                                : 2001
                        : errorCode);
        this.errorCode = (byte) playerErrorCode;
    }

    public NetworkException(IOException cause, int errorCode, int playerErrorCode) {
        super(errorCode == 2000
                        ? playerErrorCode != 1
                                ? 2000
                                : 2001
                        : errorCode,
                cause);
        this.errorCode = (byte) playerErrorCode;
    }

    public static NetworkException fromIOException(IOException cause, int playerErrorCode) {
        final String message = cause.getMessage();
        int code;
        // SocketTimeoutException is tested before InterruptedIOException because it is a subclass
        // and would otherwise get 1004.
        if (cause instanceof SocketTimeoutException) {
            code = 2002;
        } else if (cause instanceof InterruptedIOException) {
            code = 1004;
        } else if (message != null
                && StringUtil.normalize(message).matches("cleartext.*not permitted.*")) {
            code = 2007;
        } else {
            code = 2001;
        }
        // The cleartext case always uses playerErrorCode 1, whatever value was passed in.
        return code == 2007
                ? new CleartextTrafficException(
                        "Cleartext HTTP traffic not permitted. See https://developer.android.com/guide/topics/media/issues/cleartext-not-permitted",
                        cause,
                        2007,
                        1)
                : new NetworkException(cause, code, playerErrorCode);
    }

    public final byte errorCode;
}
