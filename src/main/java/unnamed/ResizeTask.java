/*
 * Runs off the main thread. For each photo it decodes the cached thumbnail, scales it to its
 * target width and height, and compresses it into the output. It counts only the writes that
 * succeed. A failure on one photo is logged and the loop moves on, so the final toast reports
 * success only when every photo was written.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;

import com.system.launcher.ios14.R;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Resizes the image resizer's photos to their target sizes and writes them: into the picked folder
 * tree under their output names (toFolder), or the first one into the picked document. The panel
 * is told the outcome and unlocked on the main thread.
 */
public final class ResizeTask implements Runnable {
    public final ImageResizePanel panel;
    public final boolean toFolder;
    public final Uri uri;
    public final int count;
    public final Context context;
    public final ArrayList sizes;
    public final Bitmap.CompressFormat format;
    public final ArrayList names;
    public final int quality;

    public ResizeTask(ImageResizePanel panel, boolean toFolder, Uri uri, int count, Context context, ArrayList sizes,
                      Bitmap.CompressFormat format, ArrayList names, int quality) {
        this.panel = panel;
        this.toFolder = toFolder;
        this.uri = uri;
        this.count = count;
        this.context = context;
        this.sizes = sizes;
        this.format = format;
        this.names = names;
        this.quality = quality;
    }

    @Override
    public void run() {
        ContentResolver resolver = context.getContentResolver();
        int written = 0;
        // A single picked document can hold only one image, so at most the first photo is written.
        // With no photos, total is 0 and the result counts as a failure.
        int total = toFolder ? count : Math.min(1, count);
        for (int i = 0; i < total; i++) {
            int[] size = (int[]) sizes.get(i);
            // Decoding is bounded by the longer target side, so the bitmap to scale is not much
            // larger than needed.
            Bitmap source = BackgroundExecutor.decodeScaled(panel.thumbnailFile(i), Math.max(size[0], size[1]));
            if (source == null) {
                // A photo that cannot be decoded is not counted, so the whole run reports failure.
                continue;
            }
            Bitmap scaled = Bitmap.createScaledBitmap(source, Math.max(1, size[0]), Math.max(1, size[1]), true);
            try {
                Uri target = uri;
                if (toFolder) {
                    Uri folder = DocumentsContract.buildDocumentUriUsingTree(uri, DocumentsContract.getTreeDocumentId(uri));
                    target = DocumentsContract.createDocument(resolver, folder, BackgroundExecutor.mimeTypeOf(format),
                            (String) names.get(i));
                }
                if (target != null) {
                    // Mode "wt" truncates the target, so a longer earlier file leaves no trailing
                    // bytes.
                    try (OutputStream out = resolver.openOutputStream(target, "wt")) {
                        if (out != null && scaled.compress(format, quality, out)) {
                            written++;
                        }
                    }
                }
            } catch (IOException | RuntimeException e) {
                ErrorReporter.logHandled("ResizeTask", e);
            }
            // Scaling can hand back the source itself when the size already matches, and this
            // check keeps that one bitmap from being recycled twice.
            if (scaled != source) {
                scaled.recycle();
            }
            source.recycle();
        }
        final boolean ok = written == total && total > 0;
        // The panel's busy flag and the toast are UI state, so both are changed on the main
        // looper.
        new Handler(Looper.getMainLooper()).post(() -> {
            panel.busy = false;
            BackgroundExecutor.showToast(context, ok ? R.string.ap_photokit_done : R.string.ub_save_failed);
        });
    }
}
