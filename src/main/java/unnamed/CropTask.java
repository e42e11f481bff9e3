package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.system.launcher.ios14.R;

/**
 * Cuts the page out of the picked photo along the corners, applies the look and stores it as page
 * number pageCount (a new last page); the photo is then deleted and the new page selected.
 */
public final class CropTask implements Runnable {
    public final DocScanTool tool;
    public final float[] corners;
    public final int filterMode;
    public final int pageCount;
    public final Context context;

    public CropTask(DocScanTool tool, float[] corners, int filterMode, int pageCount, Context context) {
        this.tool = tool;
        this.corners = corners;
        this.filterMode = filterMode;
        this.pageCount = pageCount;
        this.context = context;
    }

    @Override
    public void run() {
        boolean ok;
        try {
            Bitmap src = BitmapFactory.decodeFile(tool.sourceFile.getPath());
            ok = src != null;
            if (ok) DocScanImages.writeJpeg(DocScanImages.crop(src, corners, filterMode), tool.pageFile(pageCount));
        } catch (Exception | OutOfMemoryError e) {
            ok = false;
        }
        final boolean success = ok;
        ToolUtils.runOnMain(() -> {
            DocScanTool.busy = false;
            if (success) {
                ToolUtils.deleteQuietly(tool.sourceFile);
                tool.pageCount = pageCount + 1;
                tool.selectedIndex = pageCount;
                tool.prefs.edit().putInt("selected", tool.selectedIndex).apply();
                tool.pageBitmaps = null;
            } else {
                ToolUtils.toast(context, R.string.tl_doc_scan_failed);
            }
            tool.refresh();
        });
    }
}
