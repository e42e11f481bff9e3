/*
 * Copies the scanner's stored page files out through the content resolver, then posts to the main
 * thread to clear DocScanTool.busy, refresh the tool's status, and toast success or failure. In
 * folder mode it resolves the tree's root document and creates one JPEG document per page,
 * numbered from 1, copying each page into it. Otherwise it copies only the page at current into
 * uri.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

import com.system.launcher.ios14.R;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves scanner pages as JPEG: with asFolder, pages 0..count-1 as new files in the picked folder
 * (a document tree uri); otherwise the page at current into the created document uri.
 */
public final class UriPageTask implements Runnable {
    public final DocScanTool tool;
    public final boolean asFolder;
    public final Uri uri;
    public final int count;
    public final int current;
    public final Context app;

    public UriPageTask(DocScanTool tool, boolean asFolder, Uri uri, int count, int current, Context app) {
        this.tool = tool;
        this.asFolder = asFolder;
        this.uri = uri;
        this.count = count;
        this.current = current;
        this.app = app;
    }

    @Override
    public void run() {
        boolean ok = true;
        try {
            if (asFolder) {
                Uri dir = DocumentsContract.buildDocumentUriUsingTree(uri, DocumentsContract.getTreeDocumentId(uri));
                // A trailing "." is cut from the base, so a base B gives page names "B 1.jpg", "B
                // 2.jpg", and so on.
                String base = ToolUtils.timestampedName("Scan", "").replaceAll("\\.$", "");
                for (int i = 0; i < count; i++) {
                    Uri out = DocumentsContract.createDocument(app.getContentResolver(), dir, "image/jpeg",
                            base + " " + (i + 1) + ".jpg");
                    // createDocument can return null; throwing sends that case to the failure
                    // toast.
                    if (out == null) throw new java.io.IOException("not created");
                    copy(i, out);
                }
            } else {
                copy(current, uri);
            }
        } catch (Exception e) {
            // Any exception ends the loop at that page, and documents already created and written
            // stay in the folder.
            ok = false;
        }
        // ok is reassigned, so a final copy is needed for the lambda.
        final boolean success = ok;
        ToolUtils.runOnMain(() -> {
            // busy is cleared on the main thread whichever way the save ended.
            DocScanTool.busy = false;
            tool.updateStatus();
            ToolUtils.toast(app, success ? R.string.tl_doc_scan_saved : R.string.tl_doc_scan_save_failed);
        });
    }

    private void copy(int page, Uri target) throws java.io.IOException {
        try (InputStream in = new FileInputStream(tool.pageFile(page));
             OutputStream out = app.getContentResolver().openOutputStream(target)) {
            // openOutputStream can return null, for example when the provider gives no stream.
            if (out == null) throw new java.io.IOException("no output");
            byte[] buf = new byte[65536];
            // read returns -1 at end of file, so the loop stops on any count of zero or less;
            // try-with-resources then closes out before in.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
    }
}
