/*
 * Reads the source's pixels into an int array, runs three pairs of horizontal and vertical box
 * passes over them, and copies the result into a new ARGB_8888 bitmap; boxPass does the
 * sliding-window averaging in one direction.
 */
package unnamed;

import android.graphics.Bitmap;

/** A box blur (three passes, close to a Gaussian of the given radius) of a bitmap into a new bitmap. */
public final class BitmapBlurrer {
    private BitmapBlurrer() {
    }

    /** null when the bitmap cannot be read; the source is left as it is. */
    public static Bitmap blur(Bitmap source, float radius) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        // Each pass averages 2*box+1 pixels; e.g. radius 12 gives box 4, a 9-pixel window, while a
        // radius below 1.5 rounds to 0 and is raised to 1.
        int box = Math.max(1, Math.round(radius / 3f));
        int[] scratch = new int[pixels.length];
        // The horizontal pass writes pixels into scratch and the vertical pass writes back, so
        // after every pair the latest result is in pixels again.
        for (int pass = 0; pass < 3; pass++) {
            boxPass(pixels, scratch, width, height, box, true);
            boxPass(scratch, pixels, width, height, box, false);
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    /** Averages each pixel with its neighbours up to r away along rows (horizontal) or columns. */
    private static void boxPass(int[] in, int[] out, int width, int height, int r, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, green = 0, blue = 0;
            int count = 0;
            // Seeds the sums for position 0 over indices -r..r, clamped into the line, so
            // positions beyond an edge count as copies of the edge pixel.
            for (int i = -r; i <= r; i++) {
                int k = Math.max(0, Math.min(length - 1, i));
                int c = in[horizontal ? line * width + k : k * width + line];
                a += c >>> 24;
                red += (c >> 16) & 0xFF;
                green += (c >> 8) & 0xFF;
                blue += c & 0xFF;
                count++;
            }
            for (int i = 0; i < length; i++) {
                int index = horizontal ? line * width + i : i * width + line;
                out[index] = (int) (a / count) << 24 | (int) (red / count) << 16 | (int) (green / count) << 8 | (int) (blue / count);
                // Slides the window one step: the pixel at i-r leaves and the one at i+r+1 enters,
                // both clamped, so the count stays 2r+1 and each step costs constant time.
                int leaving = Math.max(0, Math.min(length - 1, i - r));
                int entering = Math.max(0, Math.min(length - 1, i + r + 1));
                int cl = in[horizontal ? line * width + leaving : leaving * width + line];
                int ce = in[horizontal ? line * width + entering : entering * width + line];
                a += (ce >>> 24) - (cl >>> 24);
                red += ((ce >> 16) & 0xFF) - ((cl >> 16) & 0xFF);
                green += ((ce >> 8) & 0xFF) - ((cl >> 8) & 0xFF);
                blue += (ce & 0xFF) - (cl & 0xFF);
            }
        }
    }
}
