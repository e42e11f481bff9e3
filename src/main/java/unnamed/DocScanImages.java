package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The document scanner's image work, run by its background tasks: corner detection, the
 * perspective crop with the chosen look (0 colour, 1 grey, 2 black and white), rotation and JPEG
 * writing. Corners are four x,y pairs in 0..1 of the image (top-left, top-right, bottom-right,
 * bottom-left).
 */
public final class DocScanImages {
    /** Longest side of a page written by the crop. */
    public static final int PAGE_MAX = 2200;

    private DocScanImages() {
    }

    /**
     * Finds the document as the bounding box of the pixels that differ clearly from the border's
     * average brightness (a light page on a darker background, or the reverse); null when
     * nothing stands out.
     */
    public static float[] detectCorners(Bitmap src) {
        Bitmap small = Bitmap.createScaledBitmap(src, 200, Math.max(1, 200 * src.getHeight() / src.getWidth()), true);
        int w = small.getWidth(), h = small.getHeight();
        int[] px = new int[w * h];
        small.getPixels(px, 0, w, 0, 0, w, h);
        long border = 0;
        int n = 0;
        for (int x = 0; x < w; x++) {
            border += luma(px[x]) + luma(px[(h - 1) * w + x]);
            n += 2;
        }
        for (int y = 0; y < h; y++) {
            border += luma(px[y * w]) + luma(px[y * w + w - 1]);
            n += 2;
        }
        int bg = (int) (border / n);
        int minX = w, minY = h, maxX = -1, maxY = -1;
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                if (Math.abs(luma(px[y * w + x]) - bg) > 40) {
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y);
                    maxY = Math.max(maxY, y);
                }
        if (maxX - minX < w / 5 || maxY - minY < h / 5) return null;
        float l = (float) minX / w, t = (float) minY / h, r = (float) (maxX + 1) / w, b = (float) (maxY + 1) / h;
        return new float[]{l, t, r, t, r, b, l, b};
    }

    private static int luma(int c) {
        return (((c >> 16) & 255) * 299 + ((c >> 8) & 255) * 587 + (c & 255) * 114) / 1000;
    }

    /** Rotates the bitmap a quarter turn clockwise. */
    public static Bitmap rotate(Bitmap src) {
        Matrix m = new Matrix();
        m.postRotate(90);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
    }

    /** Maps the quadrilateral to an upright rectangle (sides from the quad's edge lengths) and applies the look. */
    public static Bitmap crop(Bitmap src, float[] corners, int look) {
        float[] q = new float[8];
        for (int i = 0; i < 8; i += 2) {
            q[i] = corners[i] * src.getWidth();
            q[i + 1] = corners[i + 1] * src.getHeight();
        }
        float w = Math.max(dist(q, 0, 2), dist(q, 6, 4)), h = Math.max(dist(q, 0, 6), dist(q, 2, 4));
        float k = Math.min(1f, PAGE_MAX / Math.max(w, h));
        int ow = Math.max(1, Math.round(w * k)), oh = Math.max(1, Math.round(h * k));
        Matrix m = new Matrix();
        m.setPolyToPoly(q, 0, new float[]{0, 0, ow, 0, ow, oh, 0, oh}, 0, 4);
        Bitmap out = Bitmap.createBitmap(ow, oh, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(out);
        c.drawColor(0xFFFFFFFF);
        Paint p = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        if (look >= 1) {
            ColorMatrix grey = new ColorMatrix();
            grey.setSaturation(0);
            if (look == 2) {
                // High contrast around mid grey: text black, paper white.
                float s = 4f, t = -128f * (s - 1);
                grey.postConcat(new ColorMatrix(new float[]{s, 0, 0, 0, t, 0, s, 0, 0, t, 0, 0, s, 0, t, 0, 0, 0, 1, 0}));
            }
            p.setColorFilter(new ColorMatrixColorFilter(grey));
        }
        c.concat(m);
        c.drawBitmap(src, 0, 0, p);
        return out;
    }

    private static float dist(float[] q, int a, int b) {
        return (float) Math.hypot(q[a] - q[b], q[a + 1] - q[b + 1]);
    }

    public static void writeJpeg(Bitmap b, File f) throws IOException {
        try (FileOutputStream out = new FileOutputStream(f)) {
            if (!b.compress(Bitmap.CompressFormat.JPEG, 90, out)) throw new IOException("JPEG not written");
        }
    }
}
