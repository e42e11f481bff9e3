/*
 * Downloads a font from its URL into a ".part" file in the target folder, and renames it to the
 * target only when it is non-empty. It then reports back on the main thread: applyFont on success,
 * or a toast on any failure.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.calroro.os14launcher.model.FontItem;
import com.system.launcher.ios14.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Kind 8: downloads a font of the font list into its file (through a temporary file, so a broken
 * download leaves nothing behind), then applies it on the main thread.
 */
public final class FileTaskRunnable implements Runnable {
    public final ItemAdapter adapter;
    public final FontItem fontItem;
    public final File dir;
    public final File file;
    public final int position;
    public final byte kind;

    public FileTaskRunnable(ItemAdapter adapter, FontItem fontItem, File dir, File file, int position, byte kind) {
        this.adapter = adapter;
        this.fontItem = fontItem;
        this.dir = dir;
        this.file = file;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void run() {
        Activity activity = (Activity) adapter.host;
        boolean ok = false;
        // The temporary file sits in the same folder as the target, named after it plus ".part",
        // so the final rename stays within one directory.
        File tmp = new File(dir, file.getName() + ".part");
        try {
            dir.mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(fontItem.fontUrl).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[16384];
                int n;
                // read returns -1 at the end of the stream, which stops the loop.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // The connection is released even when reading or writing throws.
                connection.disconnect();
            }
            // An empty download counts as a failure, and so does renameTo returning false. Either
            // way ok stays false.
            ok = tmp.length() > 0 && tmp.renameTo(file);
        } catch (IOException | RuntimeException e) {
            // Both I/O and runtime failures are logged here and fall through to the cleanup and
            // the failure toast, instead of ending the thread.
            ErrorReporter.logHandled("FontDownload", e);
        }
        if (!ok) {
            // After any failure the partial file is removed, including when the download finished
            // but the rename did not happen.
            tmp.delete();
        }
        // The lambda needs a final copy of the outcome. It runs later, on the main thread.
        final boolean downloaded = ok;
        activity.runOnUiThread(() -> {
            if (downloaded) {
                adapter.applyFont(fontItem, file, position);
            } else {
                ToastHelper.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
