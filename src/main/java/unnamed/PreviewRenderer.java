package unnamed;

import android.graphics.Bitmap;

/**
 * Kind 1: renders the watermark preview of photo shown (scaled to at most target pixels on its
 * longer side) and a thumbnail of every photo, then hands them to the tool on the main thread.
 */
public final class PreviewRenderer implements Runnable {
    public final MultiModeToolView tool;
    public final int shown;
    public final int target;
    public final int count;
    public final int thumb;
    public final byte kind;

    public PreviewRenderer(MultiModeToolView tool, int shown, int target, int count, int thumb, byte kind) {
        this.tool = tool;
        this.shown = shown;
        this.target = target;
        this.count = count;
        this.thumb = thumb;
        this.kind = kind;
    }

    @Override
    public void run() {
        GridState settings = ((GridState) tool.state).snapshot();
        Bitmap sheet = tool.renderPage(shown, settings, (Bitmap) tool.asset);
        if (sheet != null && Math.max(sheet.getWidth(), sheet.getHeight()) > target) {
            float scale = (float) target / Math.max(sheet.getWidth(), sheet.getHeight());
            Bitmap scaled = Bitmap.createScaledBitmap(sheet, Math.max(1, Math.round(sheet.getWidth() * scale)),
                    Math.max(1, Math.round(sheet.getHeight() * scale)), true);
            if (scaled != sheet) {
                sheet.recycle();
            }
            sheet = scaled;
        }
        Bitmap[] frames = new Bitmap[count];
        for (int i = 0; i < count; i++) {
            frames[i] = BackgroundExecutor.decodeScaled(tool.pageFile(i), thumb);
        }
        tool.post(new TaskDispatcher(tool, sheet, frames, count, (byte) 26));
    }
}
