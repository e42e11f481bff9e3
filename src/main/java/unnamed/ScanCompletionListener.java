/*
 * Media-scan completion callback that logs each scanned path and URI at verbose level under the
 * tag "Scan complete".
 */
package unnamed;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public final class ScanCompletionListener implements MediaScannerConnection.OnScanCompletedListener {
    public final byte kind;

    public ScanCompletionListener(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        String message;
        switch (this.kind) {
            case 0:
                // Only kind 0 resets DownloadDir.pastedPaths (the pasted files waiting for this scan). Other kinds just log.
                DownloadDir.pastedPaths = null;
                message =
                    "file " + path + " was scanned successfully: " + uri;
                Log.v("Scan complete", message);
                return;
            default:
                Log.v("Scan complete", "file " + path + " was scanned successfully: " + uri);
                return;
        }
    }
}
