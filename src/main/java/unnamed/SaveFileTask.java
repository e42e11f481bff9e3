/*
 * Writes a PDF built by ScannerPanel.writePdf to a content URI when one is given, or to the plain
 * file otherwise, then posts the outcome to the panel's handler. The result is true only if a
 * stream was opened, writePdf returned true and closing did not fail.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.calroro.os14launcher.tools.ToolActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public final class SaveFileTask implements Runnable {
    public final ScannerPanel host;
    public final Uri uri;
    public final Context context;
    public final File file;
    public final File tempFile;
    public final ArrayList items;
    public final boolean append;
    public final ToolActivity activity;

    public SaveFileTask(ScannerPanel scannerPanel, Uri uri, Context context, File file, File file2, ArrayList arrayList, boolean z, ToolActivity toolActivity) {
        this.host = scannerPanel;
        this.uri = uri;
        this.context = context;
        this.file = file;
        this.tempFile = file2;
        this.items = arrayList;
        this.append = z;
        this.activity = toolActivity;
    }

    @Override
    public final void run() {
        boolean written;
        File file = tempFile;
        ArrayList arrayList = items;
        boolean z = append;
        Uri uri = this.uri;
        Context context = this.context;
        File file2 = this.file;
        boolean success = false;
        try {
            // openOutputStream may return null, and that case counts as failure without any
            // exception.
            OutputStream stream = uri != null ? context.getContentResolver().openOutputStream(uri, "w") : new FileOutputStream(file2);
            if (stream != null) {
                try {
                    written = ScannerPanel.writePdf(file, arrayList, z, stream);
                } catch (Throwable e) {
                    try {
                        stream.close();
                    } catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                    }
                    throw e;
                }
            } else {
                written = false;
            }
            if (written) {
                success = true;
            }
            if (stream != null) {
                // A failure while closing after a good write is caught below and turns the result
                // back to false.
                stream.close();
            }
        } catch (IOException | SecurityException e) {
            success = false;
        }
        // The result task gets the same destination file and activity whichever branch ran.
        host.handler.post(new TaskRunnable6(success, context, file2, activity, (byte) 13));
    }
}
