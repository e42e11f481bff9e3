/*
 * Receives the outcome of a PixelCopy into bitmap. It hands finish either the copied bitmap, a
 * software redraw of finish.content into the same bitmap, or null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.PixelCopy;

/** CustomizePanel.captureBlur's PixelCopy result; on failure it draws the content view in software instead. */
public final class CopyListener implements PixelCopy.OnPixelCopyFinishedListener {
    public final CustomizePanel owner;
    public final Bitmap bitmap;
    public final int[] location;
    public final CaptureCallback finish;

    public CopyListener(CustomizePanel owner, Bitmap bitmap, int[] location, CaptureCallback finish) {
        this.owner = owner;
        this.bitmap = bitmap;
        this.location = location;
        this.finish = finish;
    }

    @Override
    public void onPixelCopyFinished(int result) {
        if (result == PixelCopy.SUCCESS) {
            finish.onCaptured(bitmap);
            return;
        }
        try {
            finish.content.draw(new Canvas(bitmap));
            finish.onCaptured(bitmap);
        } catch (RuntimeException e) {
            // The bitmap is recycled before null is passed on, so the receiver gets no partly
            // drawn image and its memory is freed at once.
            bitmap.recycle();
            finish.onCaptured(null);
        }
    }
}
