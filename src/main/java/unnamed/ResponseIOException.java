/*
 * Checked IOException carrying only a message; serialVersionUID pins its serialized form.
 */
package unnamed;

import java.io.IOException;

public final class ResponseIOException extends IOException {

    private static final long serialVersionUID = 1L;

    public ResponseIOException(String message) {
        super(message);
    }
}
