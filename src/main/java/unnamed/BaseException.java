package unnamed;

import java.io.IOException;

/**
 * A failure to read media input, with its cause, whether the content was malformed and the kind of
 * data being read; SniffFailureException builds on it.
 */
public class BaseException extends IOException {
    public final boolean contentIsMalformed;
    public final int dataType;

    public BaseException(String message, Throwable cause, boolean contentIsMalformed, int dataType) {
        super(message, cause);
        this.contentIsMalformed = contentIsMalformed;
        this.dataType = dataType;
    }
}
