/*
 * Writes a GIF to one of two places, a content uri when one is given and otherwise a file. Each
 * frame is rendered and encoded in turn, then the trailer byte is added. Any exception or
 * OutOfMemoryError during this counts as failure. The outcome is then handled on the main thread.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.system.launcher.ios14.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Encodes the GIF maker's frames (GifEncoder) at the chosen size, delay and loop count: into the
 * created document uri, or into file, which is then shared. Clears GifMakerPage.isSaving.
 */
public final class GifSaveTask implements Runnable {
    public final GifMakerPage page;
    public final Uri uri;
    public final Context app;
    public final File file;
    public final int[] size;
    public final int loops;
    public final int count;
    public final int delay;
    public final Activity activity;

    public GifSaveTask(GifMakerPage page, Uri uri, Context app, File file, int[] size, int loops, int count, int delay, Activity activity) {
        this.page = page;
        this.uri = uri;
        this.app = app;
        this.file = file;
        this.size = size;
        this.loops = loops;
        this.count = count;
        this.delay = delay;
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean ok;
        // Try-with-resources closes the raw stream on both success and failure.
        try (OutputStream raw = uri != null ? app.getContentResolver().openOutputStream(uri) : new FileOutputStream(file)) {
            // openOutputStream can return null, and this turns that case into a failure.
            if (raw == null) throw new java.io.IOException("no output");
            BufferedOutputStream out = new BufferedOutputStream(raw);
            GifEncoder encoder = new GifEncoder(out, size[0], size[1], loops);
            for (int i = 0; i < count; i++) {
                // A frame that renders as null is skipped, so with a count of 5 and one null the
                // GIF holds 4 frames.
                Bitmap frame = page.renderFrame(i, size[0], size[1]);
                if (frame != null) encoder.encodeGif(delay, frame);
            }
            out.write(0x3B); // GIF trailer
            // Only raw is closed, which doesn't drain the BufferedOutputStream. Without this flush
            // the last buffered bytes, including the trailer, would be lost.
            out.flush();
            ok = true;
        } catch (Exception | OutOfMemoryError e) {
            ok = false;
        }
        final boolean success = ok;
        ToolUtils.runOnMain(() -> {
            // The flag is cleared in every outcome, so the save and remove actions that check
            // isSaving work again.
            GifMakerPage.isSaving = false;
            if (!success) {
                ToolUtils.toast(app, R.string.tl_gif_maker_failed);
            } else if (uri != null) {
                ToolUtils.toast(app, R.string.tl_gif_maker_saved);
            } else {
                ArrayList<File> files = new ArrayList<>();
                files.add(file);
                ToolUtils.shareFiles(activity, files, "image/gif");
            }
            // Runs after whichever branch above was taken.
            page.updateCountLabel();
        });
    }
}
