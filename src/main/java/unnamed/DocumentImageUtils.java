/*
 * Detects, crops and cleans up document images. findDocumentCorners finds the largest bright
 * region in a downscaled gray copy and returns its four corners, and warpPerspective maps such
 * corners onto an upright rectangle. Corner arrays hold four x,y pairs in the order top-left,
 * top-right, bottom-right, bottom-left, normalized to 0..1. binarizeBitmap rewrites a bitmap's
 * pixels on its own, and the file also holds a FIPS check and a path helper.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

public abstract class DocumentImageUtils {

    public static final RolloutInfo appSetIdInfo;
    public static final RolloutInfo[] appSetIdInfos;

    /**
     * The quad is convex only if the cross products of all four pairs of consecutive edges are
     * nonzero and share one sign, since a zero means three collinear corners. For
     * (0,0),(1,0),(1,1),(0,1) every cross product is 1; the first is 1*1-0*0.
     */
    public static boolean isConvexQuad(float[] c) {
        int sign = 0;
        for (int i = 0; i < 4; i++) {
            float dx1 = c[2 * ((i + 1) % 4)] - c[2 * i];
            float dy1 = c[2 * ((i + 1) % 4) + 1] - c[2 * i + 1];
            int endIdx = i + 2;
            float dx2 = c[2 * (endIdx % 4)] - c[2 * ((endIdx - 1) % 4)];
            float dy2 = c[2 * (endIdx % 4) + 1] - c[2 * ((endIdx - 1) % 4) + 1];
            float cross = dx1 * dy2 - dy1 * dx2;
            int currentSign = cross > 0.0f ? 1 : (cross < 0.0f ? -1 : 0);
            if (currentSign == 0) return false;
            if (sign == 0) sign = currentSign;
            else if (currentSign != sign) return false;
        }
        return true;
    }

    /**
     * Returns the corners of the largest bright region, or the fixed inset rectangle 0.05..0.95
     * whenever the region is implausible.
     */
    public static float[] findDocumentCorners(Bitmap bitmap) {
        int MAX_EDGE = 256;
        // Caps the longer side at 256 and never upscales, so 1024x768 gives scale 0.25.
        float scale = Math.min(1.0f, (float) MAX_EDGE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        int width = PrefsHelper.scaledSize(bitmap.getWidth(), scale, 8);
        int height = PrefsHelper.scaledSize(bitmap.getHeight(), scale, 8);

        Bitmap bm = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int size = width * height;
        int[] pixels = new int[size];
        bm.getPixels(pixels, 0, width, 0, 0, width, height);
        // createScaledBitmap may return the input itself when no resize is needed, so only a
        // separate copy is recycled.
        if (bm != bitmap) bm.recycle();

        int[] gray = new int[size];
        int[] hist = new int[256];
        for (int i = 0; i < size; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xFF;
            int g = (p >> 8) & 0xFF;
            int b = p & 0xFF;
            // The weights sum to 256, so the shift yields a weighted mean in 0..255; white gives
            // 255*256>>8 = 255.
            int lum = (r * 77 + g * 150 + b * 29) >> 8;
            gray[i] = lum;
            hist[lum]++;
        }

        // Otsu's threshold
        long sum = 0;
        for (int i = 0; i < 256; i++) sum += (long) i * hist[i];
        double maxVariance = -1;
        int otsuThreshold = 128;
        long sumB = 0;
        int wB = 0;
        // Otsu: levels up to t form the lower class, and t is chosen to maximize wB*wF*(mB-mF)^2,
        // with the upper mean taken from the total sum. Leading empty bins are skipped, and the
        // loop stops once nothing lies above t.
        for (int t = 0; t < 256; t++) {
            wB += hist[t];
            if (wB == 0) continue;
            int wF = size - wB;
            if (wF == 0) break;
            sumB += (long) t * hist[t];
            double mB = (double) sumB / wB;
            double mF = (double) (sum - sumB) / wF;
            double varianceBetween = (double) wB * wF * (mB - mF) * (mB - mF);
            if (varianceBetween > maxVariance) {
                maxVariance = varianceBetween;
                otsuThreshold = t;
            }
        }

        boolean[] mask = new boolean[size];
        for (int i = 0; i < size; i++) {
            mask[i] = gray[i] > otsuThreshold;
        }

        // Connected Component Labeling
        int[] labelMask = new int[size];
        // head and tail restart for each component and every pixel is queued at most once overall,
        // so size entries are enough.
        int[] queue = new int[size];
        int currentLabel = 1;
        int maxArea = 0;
        int bestLabel = 0;

        // Breadth-first flood fill with 4-connectivity; labels start at 1 so that 0 means
        // unvisited.
        for (int i = 0; i < size; i++) {
            if (!mask[i] || labelMask[i] != 0) continue;

            int head = 0;
            int tail = 0;
            queue[tail++] = i;
            labelMask[i] = currentLabel;

            while (head < tail) {
                int idx = queue[head++];
                int x = idx % width;
                int y = idx / width;
                if (x > 0)          tail = enqueueIfUnvisited(idx - 1,     mask, labelMask, queue, tail, currentLabel);
                if (x < width  - 1) tail = enqueueIfUnvisited(idx + 1,     mask, labelMask, queue, tail, currentLabel);
                if (y > 0)          tail = enqueueIfUnvisited(idx - width, mask, labelMask, queue, tail, currentLabel);
                if (y < height - 1) tail = enqueueIfUnvisited(idx + width, mask, labelMask, queue, tail, currentLabel);
            }

            // tail ends as the component's pixel count; the strict > keeps the first of equally
            // large components.
            if (tail > maxArea) {
                maxArea = tail;
                bestLabel = currentLabel;
            }
            currentLabel++;
        }

        float areaRatio = (float) maxArea / size;
        // bestLabel stays 0 when no pixel passed the threshold; a region under 12% or over 97% of
        // the frame gives the default rectangle.
        if (bestLabel == 0 || areaRatio < 0.12f || areaRatio > 0.97f) {
            return new float[]{0.05f, 0.05f, 0.95f, 0.05f, 0.95f, 0.95f, 0.05f, 0.95f};
        }

        // Find corners
        int minSum = Integer.MAX_VALUE; int maxSum = Integer.MIN_VALUE;
        // The smallest x+y is top-left, the largest x+y bottom-right, the largest x-y top-right
        // and the smallest x-y bottom-left; on ties the strict comparisons keep the first pixel in
        // row-major order.
        int minDiff = Integer.MAX_VALUE; int maxDiff = Integer.MIN_VALUE;
        int tlS = -1, brS = -1, trD = -1, blD = -1;

        for (int i = 0; i < size; i++) {
            if (labelMask[i] != bestLabel) continue;
            int x = i % width;
            int y = i / width;
            int s = x + y;
            if (s < minSum) { minSum = s; tlS = i; }
            if (s > maxSum) { maxSum = s; brS = i; }
            int d = x - y;
            if (d > maxDiff) { maxDiff = d; trD = i; }
            if (d < minDiff) { minDiff = d; blD = i; }
        }

        float[] corners = new float[8];
        // Dividing by width-1 and height-1 maps the last column and row to exactly 1.0.
        corners[0] = (float) (tlS % width) / (width - 1);
        corners[1] = (float) (tlS / width) / (height - 1);
        corners[2] = (float) (trD % width) / (width - 1);
        corners[3] = (float) (trD / width) / (height - 1);
        corners[4] = (float) (brS % width) / (width - 1);
        corners[5] = (float) (brS / width) / (height - 1);
        corners[6] = (float) (blD % width) / (width - 1);
        corners[7] = (float) (blD / width) / (height - 1);

        // Validate quad
        if (!isConvexQuad(corners)) {
            return new float[]{0.05f, 0.05f, 0.95f, 0.05f, 0.95f, 0.95f, 0.05f, 0.95f};
        }

        // Check area
        float area = 0;
        // Shoelace area: each step hands x_i*y_next, x_next and y_i to PrefsHelper.shoelaceStep,
        // and half the absolute total is checked against 0.1, a tenth of the normalized frame.
        for (int i = 0; i < 4; i++) {
            int next = (i + 1) % 4;
            float product = corners[2 * i] * corners[2 * next + 1];
            area = PrefsHelper.shoelaceStep(corners[2 * next], corners[2 * i + 1], product, area);
        }
        area = Math.abs(area) / 2.0f;
        if (area < 0.1f) {
            return new float[]{0.05f, 0.05f, 0.95f, 0.05f, 0.95f, 0.95f, 0.05f, 0.95f};
        }

        return corners;
    }

    /**
     * Works in place through setPixels, so the bitmap must be mutable. Mode 0 does nothing, mode 1
     * stretches gray contrast, and any other mode thresholds each pixel against a local mean.
     */
    public static void binarizeBitmap(int binarizationMode, Bitmap bitmap) {
        if (binarizationMode == 0) return;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int size = width * height;
        int[] pixels = new int[size];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        int[] gray = new int[size];
        int[] hist = new int[256];
        for (int i = 0; i < size; i++) {
            int p = pixels[i];
            int lum = (((p >> 16) & 0xFF) * 77 + ((p >> 8) & 0xFF) * 150 + (p & 0xFF) * 29) >> 8;
            gray[i] = lum;
            hist[lum]++;
        }

        if (binarizationMode == 1) {
            // Contrast stretch between the 1% and 98% gray levels
            int lowCut = histogramPercentile(hist, size, 0.01f);
            // highCut stays at least 16 above lowCut, so the divisor below is never zero.
            int highCut = Math.max(lowCut + 16, histogramPercentile(hist, size, 0.98f));
            for (int i = 0; i < size; i++) {
                // Maps lowCut..highCut to 0..255 with clamping; with cuts 30 and 200, gray 115
                // becomes 85*255/170 = 127.
                int v = Math.max(0, Math.min(255, (gray[i] - lowCut) * 255 / (highCut - lowCut)));
                pixels[i] = 0xFF000000 | (v << 16) | (v << 8) | v;
            }
        } else {
            final int W = width;
            final int H = height;

            // A 2000-pixel long side gives radius 50 and so a 101x101 window; small images use a
            // radius of at least 4.
            int radius = Math.max(4, Math.max(W, H) / 40);
            int offset = 10;

            // Integral image (summed area table)
            int[] integral = new int[(W + 1) * (H + 1)];
            // The extra zero row and column let the window sums below read index 0 at the image
            // edges without special cases.
            for (int y = 0; y < H; y++) {
                int rowSum = 0;
                for (int x = 0; x < W; x++) {
                    rowSum += gray[y * W + x];
                    int idx = (y + 1) * (W + 1) + (x + 1);
                    integral[idx] = integral[MathUtil.cellIndex(y, W + 1, x, 1)] + rowSum;
                }
            }

            // Threshold each pixel using local mean
            for (int y = 0; y < H; y++) {
                int y0 = Math.max(0, y - radius);
                int y1 = Math.min(H, y + radius + 1);
                for (int x = 0; x < W; x++) {
                    int x0 = Math.max(0, x - radius);
                    int x1 = Math.min(W, x + radius + 1);

                    int idx_y1_x1 = y1 * (W + 1) + x1;
                    int idx_y0_x1 = y0 * (W + 1) + x1;
                    int idx_y1_x0 = y1 * (W + 1) + x0;
                    int idx_y0_x0 = y0 * (W + 1) + x0;

                    // Four table reads give the window total over half-open, edge-clipped bounds;
                    // count shrinks near borders but is at least 1.
                    int sum = integral[idx_y1_x1] - integral[idx_y0_x1] - integral[idx_y1_x0] + integral[idx_y0_x0];
                    int count = (x1 - x0) * (y1 - y0);
                    int localMean = sum / count;

                    int index = y * W + x;
                    // A pixel turns black only when it is more than offset below the local mean:
                    // with mean 180, gray 169 turns black and 170 stays white.
                    int v = gray[index] < (localMean - offset) ? 0 : 255;
                    pixels[index] = 0xFF000000 | (v << 16) | (v << 8) | v;
                }
            }
        }

        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /** Returns the gray level at the given percentile [0..1] from a 256-bin histogram. */
    public static int histogramPercentile(int[] hist, int size, float percentile) {
        // target truncates size*percentile: 10000 pixels at 0.01 give 100, and the first level
        // whose running count reaches 100 is returned.
        long target = (long) (size * percentile), acc = 0;
        for (int i = 0; i < 256; i++) {
            acc += hist[i];
            if (acc >= target) return i;
        }
        return 255;
    }

    /**
     * Returns null when the corners admit no transform or when the output bitmap cannot be
     * allocated.
     */
    public static Bitmap warpPerspective(Bitmap src, float[] docCorners) {
        float w = src.getWidth(), h = src.getHeight();
        float[] src4 = new float[8];
        for (int i = 0; i < 4; i++) {
            src4[2 * i] = docCorners[2 * i] * w;
            src4[2 * i + 1] = docCorners[2 * i + 1] * h;
        }

        // Width is the longer of the top and bottom edges, and height the longer of the left and
        // right edges.
        float outW = Math.max(
                (float) Math.hypot(src4[2] - src4[0], src4[3] - src4[1]),
                (float) Math.hypot(src4[4] - src4[6], src4[5] - src4[7])
        );
        float outH = Math.max(
                (float) Math.hypot(src4[6] - src4[0], src4[7] - src4[1]),
                (float) Math.hypot(src4[4] - src4[2], src4[5] - src4[3])
        );

        // Caps the longer side at 2000, so a 4000x3000 quad gets scale 0.5.
        float scale = Math.min(1.0f, 2000.0f / Math.max(outW, outH));
        int iw = PrefsHelper.scaledSize(outW, scale, 16);
        int ih = PrefsHelper.scaledSize(outH, scale, 16);

        float[] dst = new float[]{0, 0, iw, 0, iw, ih, 0, ih};
        Matrix matrix = new Matrix();
        if (!matrix.setPolyToPoly(src4, 0, dst, 0, 4)) return null;

        try {
            Bitmap out = Bitmap.createBitmap(iw, ih, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(out);
            c.drawColor(Color.WHITE);
            c.drawBitmap(src, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
            return out;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Creates a right-pointing triangle path.
     */
    public static Path createTrianglePath(float left, float top,
                                           float width, float height) {
        Path path = new Path();
        path.moveTo(left, top); // Top-left
        path.lineTo(left + width, top + height * 0.5f); // Middle right
        path.lineTo(left, top + height); // Bottom-left
        path.close();
        return path;
    }

    /**
     * Labels a pixel before queuing it so that no pixel enters twice; returns the possibly
     * advanced tail.
     */
    public static int enqueueIfUnvisited(int idx, boolean[] mask, int[] labelMask,
                                          int[] queue, int tail, int label) {
        if (mask[idx] && labelMask[idx] == 0) {
            labelMask[idx] = label;
            queue[tail++] = idx;
        }
        return tail;
    }

    /**
     * Returns false only in FIPS-only mode, when fipsMode is 1 or when Conscrypt cannot confirm a
     * FIPS BoringSSL build; otherwise returns true.
     */
    public static boolean checkFipsMode(int fipsMode) {
        if (fipsMode - 1 != 0) {
            // In FIPS-only mode this requires Conscrypt built with FIPS BoringSSL
            if (FipsUtil.isFipsOnly()) {
                Boolean fipsBuild;
                // Any failure to find or call Conscrypt through reflection counts as a non-FIPS
                // build.
                try {
                    fipsBuild = (Boolean) Class.forName("org.conscrypt.Conscrypt").getMethod("isBoringSslFIPSBuild")
                            .invoke(null);
                } catch (Exception e) {
                    FipsUtil.logger.logp(Level.INFO, "com.google.crypto.tink.config.internal.TinkFipsUtil",
                            "checkConscryptIsAvailableAndUsesFipsBoringSsl",
                            "Conscrypt is not available or does not support checking for FIPS build.");
                    fipsBuild = Boolean.FALSE;
                }
                if (!fipsBuild) {
                    return false;
                }
            }
        } else if (FipsUtil.isFipsOnly()) {
            return false;
        }
        return true;
    }

    static {
        appSetIdInfos = new RolloutInfo[]{appSetIdInfo = new RolloutInfo("app_set_id", 1L)};
    }

}
