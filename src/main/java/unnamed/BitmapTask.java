/*
 * Runs one of three image jobs on the owner's scan files, chosen by the kind byte. It can detect
 * document corners on a small decode, rotate the source and save it back at a larger size, or
 * delete the page and source files. The first two jobs only read and write files. They wrap their
 * result (a corner array or a saved flag) in a new task handed to BackgroundExecutor.postToMain.
 * The third job resets the owner's page fields directly and then calls refresh.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public final class BitmapTask implements Runnable {
    public final byte kind;
    public final DocScanTool owner;

    public BitmapTask(DocScanTool owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        DocScanTool cut = this.owner;
        Bitmap rotated;
        boolean saved;
        switch (kind) {
            case 0:
                float[] corners;
                Bitmap bitmap = BackgroundExecutor.decodeScaled(cut.sourceFile, 512);
                // A null decode, for example a missing or unreadable source, falls back to four
                // fixed x,y pairs inset 0.05 from each edge, running from (0.05,0.05) round to
                // (0.05,0.95).
                if (bitmap == null) {
                    corners = new float[]{0.05f, 0.05f, 0.95f, 0.05f, 0.95f, 0.95f, 0.05f, 0.95f};
                } else {
                    corners = DocumentImageUtils.findDocumentCorners(bitmap);
                }
                // Recycled as soon as the corners exist, because only the float array is passed
                // on.
                if (bitmap != null) {
                    bitmap.recycle();
                }
                // Corners reach the owner through a kind-1 DeferredTask3 posted with postToMain.
                BackgroundExecutor.postToMain(new DeferredTask3(cut, corners, (byte) 1));
                break;
            case 1:
                // Uses a much larger decode limit of 2600, since this bitmap is written back to
                // the source file.
                bitmap = BackgroundExecutor.decodeScaled(cut.sourceFile, 2600);
                rotated = null;
                if (bitmap != null) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(90.0f);
                    try {
                        // Rotates by 90 degrees with filtering on. An OutOfMemoryError is
                        // swallowed and leaves rotated null, so the save is skipped and saved
                        // stays false.
                        rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    } catch (OutOfMemoryError e) {
                    }
                }
                // Overwrites the source file as JPEG at quality 92. It short-circuits to false
                // when there is no rotated bitmap.
                saved = rotated != null && BackgroundExecutor.saveBitmap(cut.sourceFile, rotated, Bitmap.CompressFormat.JPEG, 92);
                // Both bitmaps are recycled whether or not the save succeeded.
                if (bitmap != null) {
                    bitmap.recycle();
                }
                if (rotated != null) {
                    rotated.recycle();
                }
                // The saved flag is handed to a kind-0 DrawOfferListener through postToMain.
                BackgroundExecutor.postToMain(new DrawOfferListener((byte) 0, cut, saved));
                break;
            default:
                // While the static busy flag is set, cleanup is skipped entirely and nothing is
                // reset.
                if (DocScanTool.busy) {
                    break;
                } else {
                    // Tries page indices 0 to 49; a missing file just fails to delete.
                    for (int j = 0; j < 50; j++) {
                        cut.pageFile(j).delete();
                    }
                    BackgroundExecutor.deleteRecursively(cut.sourceFile);
                    // Page count, selection and cached bitmaps are reset before refresh, so the
                    // redraw sees an empty set.
                    cut.pageCount = 0;
                    cut.selectedIndex = 0;
                    cut.pageBitmaps = null;
                    cut.refresh();
                    break;
                }
        }
    }
}
