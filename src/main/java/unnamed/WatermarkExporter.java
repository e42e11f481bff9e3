/*
 * Renders every page with tool.renderPage, compresses it to JPEG at quality 95 and writes it, then
 * recycles the bitmap before the next page. Every UI change is posted to main, a handler on the
 * main looper, so run is meant for a background thread. At the end it clears the tool's picking
 * flag and status, then shares the cache files if any were written, or shows a toast. The toast
 * says done only when every page was written, which also covers a count of 0.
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Marks every imported photo with the snapshot of the watermark and writes it as a JPEG named
 * name-1.jpg, name-2.jpg...: into the picked folder tree (toFolder, uri), or into the cache, after
 * which the files are shared. The tool shows the progress and is unlocked at the end.
 */
public final class WatermarkExporter implements Runnable {
    public final MultiModeToolView tool;
    public final boolean toFolder;
    public final Uri uri;
    public final int count;
    public final GridState snapshot;
    public final Bitmap logo;
    public final Context context;
    public final String name;
    public final Handler main = new Handler(Looper.getMainLooper());

    public WatermarkExporter(MultiModeToolView tool, boolean toFolder, Uri uri, int count, GridState snapshot,
                             Bitmap logo, Context context, String name) {
        this.tool = tool;
        this.toFolder = toFolder;
        this.uri = uri;
        this.count = count;
        this.snapshot = snapshot;
        this.logo = logo;
        this.context = context;
        this.name = name;
    }

    @Override
    public void run() {
        ArrayList<File> shared = new ArrayList<>();
        int written = 0;
        ContentResolver resolver = context.getContentResolver();
        Uri folder = null;
        if (toFolder && uri != null) {
            // The tree uri is turned into the document uri of the tree's root, which
            // createDocument takes as the parent; without toFolder or a uri, writes go to the
            // cache.
            folder = DocumentsContract.buildDocumentUriUsingTree(uri, DocumentsContract.getTreeDocumentId(uri));
        }
        for (int i = 0; i < count; i++) {
            // The index is copied into a final for the posted lambda, and the status shows it
            // 1-based as (i + 1, count).
            final int done = i;
            main.post(() -> tool.statusText.setText(context.getString(R.string.ap_watermark_progress, done + 1, count)));
            Bitmap bitmap = tool.renderPage(i, snapshot, logo);
            // A page that renders null is skipped and counted nowhere, so the run ends with the
            // failure toast.
            if (bitmap == null) {
                continue;
            }
            // Names are 1-based; e.g. name "trip" gives trip-3.jpg for the third page.
            String fileName = name + "-" + (i + 1) + ".jpg";
            try {
                if (folder != null) {
                    Uri target = DocumentsContract.createDocument(resolver, folder, "image/jpeg", fileName);
                    if (target != null) {
                        // The "wt" mode opens the document for writing and truncates it; the page
                        // counts only when the stream opened and compress succeeded.
                        try (OutputStream out = resolver.openOutputStream(target, "wt")) {
                            if (out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                                written++;
                            }
                        }
                    }
                } else {
                    // Cache files go to the "apps" folder, created when missing; FileOutputStream
                    // truncates, so a later run with the same name overwrites them.
                    File dir = new File(context.getCacheDir(), "apps");
                    dir.mkdirs();
                    File file = new File(dir, fileName);
                    try (OutputStream out = new FileOutputStream(file)) {
                        if (bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                            shared.add(file);
                            written++;
                        }
                    }
                }
            } catch (IOException | RuntimeException e) {
                // A failure on one page is logged and the loop goes on to the next page.
                ErrorReporter.logHandled("WatermarkExporter", e);
            }
            bitmap.recycle();
        }
        final int total = written;
        // The cache path is also taken when toFolder was set but uri was null.
        final boolean toCache = folder == null;
        main.post(() -> {
            tool.picking = false;
            tool.statusText.setText("");
            // A cache run that wrote nothing falls to the toast, with nothing to share.
            if (toCache && total > 0) {
                BackgroundExecutor.shareFiles(tool.getContext(), shared, "image/jpeg");
            } else {
                BackgroundExecutor.showToast(context, total == count ? R.string.ap_photokit_done : R.string.ap_photokit_share_failed);
            }
        });
    }
}
