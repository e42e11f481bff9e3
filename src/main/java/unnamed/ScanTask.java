package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.system.launcher.ios14.R;

/**
 * Document scanner work on the picked photo (DocScanTool.sourceFile), run in the background:
 * kind 0 finds the page's corners, kind 1 turns the photo a quarter turn (corners reset to the
 * whole image). Clears DocScanTool.busy when done.
 */
public final class ScanTask implements Runnable {
    public final DocScanTool tool;
    public final byte kind;

    public ScanTask(DocScanTool tool, byte kind) {
        this.tool = tool;
        this.kind = kind;
    }

    @Override
    public void run() {
        float[] found = null;
        boolean ok = false;
        try {
            Bitmap src = BitmapFactory.decodeFile(tool.sourceFile.getPath());
            if (src != null) {
                if (kind == 0) {
                    found = DocScanImages.detectCorners(src);
                    ok = true;
                } else {
                    DocScanImages.writeJpeg(DocScanImages.rotate(src), tool.sourceFile);
                    found = new float[]{0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f};
                    ok = true;
                }
            }
        } catch (Exception | OutOfMemoryError e) {
            ok = false;
        }
        final float[] corners = found;
        final boolean success = ok;
        ToolUtils.runOnMain(() -> {
            DocScanTool.busy = false;
            if (!success) ToolUtils.toast(tool.getContext(), R.string.tl_doc_scan_failed);
            else if (corners == null) ToolUtils.toast(tool.getContext(), R.string.tl_doc_scan_bad_corners);
            if (corners != null) {
                tool.corners = corners;
                tool.saveCorners();
            }
            tool.refresh();
        });
    }
}
