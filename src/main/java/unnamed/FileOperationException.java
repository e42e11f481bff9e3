/*
 * IOException subclass that carries only a message, with no cause.
 */
package unnamed;

import java.io.IOException;

public final class FileOperationException extends IOException {
    public FileOperationException(String message) {
        super(message);
    }
}
