/*
 * Decodes each scan, draws it on a PDF page 595 points wide, writes the document, then reports
 * back on the main thread: a toast on failure or after saving to uri, otherwise the written file
 * is shared.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;

import com.system.launcher.ios14.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Writes the scanner's first pageCount pages into one PDF (one page per scan, A4 width at 72 dpi,
 * height after the scan's aspect): to uri when given (a document the user created), else to file,
 * which is then shared. Clears DocScanTool.busy when done.
 */
public final class PdfTask implements Runnable {
    public final byte kind;
    public final int pageCount;
    public final DocScanTool tool;
    public final Uri uri;
    public final Context app;
    public final File file;
    public final Context ui;

    public PdfTask(byte kind, int pageCount, DocScanTool tool, Uri uri, Context app, File file, Context ui) {
        this.kind = kind;
        this.pageCount = pageCount;
        this.tool = tool;
        this.uri = uri;
        this.app = app;
        this.file = file;
        this.ui = ui;
    }

    @Override
    public void run() {
        boolean ok;
        PdfDocument pdf = new PdfDocument();
        try {
            for (int i = 0; i < pageCount; i++) {
                Bitmap b = BitmapFactory.decodeFile(tool.pageFile(i).getPath());
                // A scan that fails to decode is skipped and gets no page.
                if (b == null) continue;
                // Height keeps the scan's shape: a 1000 x 1414 scan gives round(595 * 1.414) = 841
                // points, and never less than 1.
                int w = 595, h = Math.max(1, Math.round(595f * b.getHeight() / b.getWidth()));
                PdfDocument.Page page = pdf.startPage(new PdfDocument.PageInfo.Builder(w, h, i + 1).create());
                page.getCanvas().drawBitmap(b, null, new android.graphics.Rect(0, 0, w, h),
                        new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG));
                pdf.finishPage(page);
                // Each bitmap is freed once drawn, so the scans are not all held in memory
                // together.
                b.recycle();
            }
            try (OutputStream out = uri != null ? app.getContentResolver().openOutputStream(uri)
                    : new FileOutputStream(file)) {
                // openOutputStream can return null; throwing sends that case to the failure path.
                if (out == null) throw new java.io.IOException("no output");
                pdf.writeTo(out);
            }
            ok = true;
        } catch (Exception | OutOfMemoryError e) {
            ok = false;
        } finally {
            pdf.close();
        }
        final boolean success = ok;
        // The busy flag, the status and the toasts are handled on the main thread.
        ToolUtils.runOnMain(() -> {
            DocScanTool.busy = false;
            tool.updateStatus();
            if (!success) {
                ToolUtils.toast(app, R.string.tl_doc_scan_save_failed);
            } else if (uri != null) {
                ToolUtils.toast(app, R.string.tl_doc_scan_saved);
            } else if (ui instanceof Activity) {
                ArrayList<File> files = new ArrayList<>();
                files.add(file);
                ToolUtils.shareFiles((Activity) ui, files, "application/pdf");
            }
        });
    }
}
