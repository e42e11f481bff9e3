/*
 * Reports a download failure as an IOException and carries a public recoverable flag, which starts
 * false.
 */
package unnamed;

import java.io.IOException;

public class DownloadException extends IOException {
    public boolean recoverable;

    public DownloadException(String msg) {
        super(msg);
    }

    public DownloadException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
