package com.calroro.os14launcher.depth;

import android.graphics.RectF;

import unnamed.DepthMatrix;

/** Geometry and colour helpers of the depth wallpaper: fitting its image to the screen. */
public abstract class EmptyOverrides {
    public static final ThreadLocal<DepthMatrix> matrixCache = new ThreadLocal<>();

    /** color drawn over base: the RGB is mixed by color's alpha, which the result keeps. */
    public static int blendColor(int base, int color) {
        float a = (color >>> 24) / 255f;
        int r = Math.round(((base >> 16) & 0xff) * (1 - a) + ((color >> 16) & 0xff) * a);
        int g = Math.round(((base >> 8) & 0xff) * (1 - a) + ((color >> 8) & 0xff) * a);
        int b = Math.round((base & 0xff) * (1 - a) + (color & 0xff) * a);
        return (color & 0xff000000) | (r << 16) | (g << 8) | b;
    }

    /** Vertical point (a fraction of the image height) kept in view when there is no focus: the clock's centre. */
    public static float anchorOf(DepthWallpaper wallpaper) {
        if (wallpaper.clock != null && wallpaper.clock.rect != null && wallpaper.height > 0) {
            return Math.max(0f, Math.min(1f, (wallpaper.clock.rect[1] + wallpaper.clock.rect[3]) / 2f / wallpaper.height));
        }
        return 0.5f;
    }

    /** Scales the image to cover width x height, cropping around focus {x, y} (fractions), or the anchor. */
    public static DepthMatrix fitMatrix(float sourceWidth, float sourceHeight, int width, int height, float[] focus, float anchorY) {
        float scale = Math.max(width / sourceWidth, height / sourceHeight);
        float fx = focus != null && focus.length > 1 ? focus[0] : 0.5f;
        float fy = focus != null && focus.length > 1 ? focus[1] : anchorY;
        float dx = width / 2f - fx * sourceWidth * scale;
        float dy = height / 2f - fy * sourceHeight * scale;
        dx = Math.min(0f, Math.max(width - sourceWidth * scale, dx));
        dy = Math.min(0f, Math.max(height - sourceHeight * scale, dy));
        DepthMatrix matrix = new DepthMatrix(scale, dx, dy);
        matrixCache.set(matrix);
        return matrix;
    }

    public static RectF mapRect(float[] rect, DepthWallpaper wallpaper, DepthMatrix matrix) {
        if (rect == null) return new RectF();
        return new RectF(rect[0] * matrix.scale + matrix.dx, rect[1] * matrix.scale + matrix.dy,
                rect[2] * matrix.scale + matrix.dx, rect[3] * matrix.scale + matrix.dy);
    }
}
