/*
 * Badge paints and density are static and shared by every instance, and initialize sets them up
 * once. Each drawable's draw takes its icon view's rectangle and its label source's count and
 * passes them to drawFolder. fitToBounds keeps the opaque fraction of each bitmap in a weak map,
 * so a bitmap is scanned only once, and its entry goes away once the bitmap is no longer
 * referenced.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.WeakHashMap;

/**
 * The red unread-count badge on the top-right corner of an icon. As a drawable it is the
 * foreground of a dock slot and badges the slot's icon with the count its label source gives.
 */
public final class FolderRenderer extends Drawable {
    /**
     * Set last in initialize, so a true value means density and the paints are already configured.
     */
    public static volatile boolean ready;
    public static final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stays 1 until the first initialize call.
     */
    public static float density = 1f;
    /** The opaque part of icon bitmaps, as fractions of their size (left, top, right, bottom). */
    public static final WeakHashMap<Bitmap, float[]> contentBounds = new WeakHashMap<>();

    public final ImageView iconView;
    public FolderLabelSource labelSource;
    public String cacheKey;

    public FolderRenderer(ImageView iconView) {
        this.iconView = iconView;
        initialize(iconView.getContext());
    }

    /**
     * Only the first call has any effect, so the density comes from the first context seen.
     */
    public static synchronized void initialize(Context context) {
        if (ready) {
            return;
        }
        density = context.getResources().getDisplayMetrics().density;
        badgePaint.setColor(0xFFFF3B30);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        ready = true;
    }

    /** Narrows bounds to the opaque part of the icon (bitmap icons; others keep their bounds). */
    public static void fitToBounds(Drawable icon, RectF bounds) {
        if (!(icon instanceof BitmapDrawable)) {
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        float[] part;
        // WeakHashMap is not thread-safe. Doing the lookup and the scan under one lock also means
        // a bitmap is never scanned twice at the same time.
        synchronized (contentBounds) {
            part = contentBounds.get(bitmap);
            if (part == null) {
                part = opaquePart(bitmap);
                contentBounds.put(bitmap, part);
            }
        }
        float width = bounds.width();
        float height = bounds.height();
        // Example: bounds (0,0,100,100) with a part of {0.1, 0.2, 0.9, 1.0} become (10,20,90,100).
        bounds.set(bounds.left + part[0] * width, bounds.top + part[1] * height, bounds.left + part[2] * width, bounds.top + part[3] * height);
    }

    private static float[] opaquePart(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The box starts inverted, so the first opaque pixel sets all four edges.
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The top byte is alpha. Pixels with alpha of 16 or less count as transparent, so
                // faint edges do not widen the box.
                if ((bitmap.getPixel(x, y) >>> 24) > 16) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // A fully transparent or zero-sized bitmap keeps its whole area.
        if (right < 0) {
            return new float[]{0f, 0f, 1f, 1f};
        }
        // Adding 1 includes the last opaque pixel. In a 100-pixel-wide bitmap that is opaque from
        // column 10 to 89, the result is 0.1 to 0.9.
        return new float[]{left / (float) width, top / (float) height, (right + 1) / (float) width, (bottom + 1) / (float) height};
    }

    /** Draws the badge for count (none for 0) on the top-right corner of iconBounds, kept inside clip. */
    public static void drawFolder(Canvas canvas, RectF iconBounds, RectF clip, int count, Drawable icon, String key, Context context) {
        if (count <= 0 || iconBounds.isEmpty()) {
            return;
        }
        initialize(context);
        String text = count > 99 ? "99+" : String.valueOf(count);
        // The radius is at least 9dp, otherwise 16% of the icon width. With density 2 and a 120px
        // icon, that is max(18, 19.2) = 19.2.
        float radius = Math.max(9f * density, iconBounds.width() * 0.16f);
        textPaint.setTextSize(radius * 1.15f);
        // The badge is never narrower than a circle, and longer text stretches it into a pill.
        float halfWidth = Math.max(radius, textPaint.measureText(text) / 2f + radius * 0.45f);
        // The centre sits 0.35 radius in from the icon's top-right corner, but is pulled left and
        // down when needed so the whole badge stays inside the clip.
        float centerX = Math.min(iconBounds.right - radius * 0.35f, clip.right - halfWidth);
        float centerY = Math.max(iconBounds.top + radius * 0.35f, clip.top + radius);
        canvas.drawRoundRect(centerX - halfWidth, centerY - radius, centerX + halfWidth, centerY + radius, radius, radius, badgePaint);
        // Ascent is negative, so this offset centres the text's glyphs vertically on centerY.
        canvas.drawText(text, centerX, centerY - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
    }

    @Override
    public void draw(Canvas canvas) {
        if (this.labelSource == null || this.iconView.getVisibility() != android.view.View.VISIBLE) {
            return;
        }
        // The icon's rectangle in its parent's coordinates. The drawable's own bounds serve as the
        // clip.
        RectF icon = new RectF(this.iconView.getLeft(), this.iconView.getTop(), this.iconView.getRight(), this.iconView.getBottom());
        drawFolder(canvas, icon, new RectF(getBounds()), this.labelSource.getCount(), this.iconView.getDrawable(), this.cacheKey, this.iconView.getContext());
    }

    @Override
    public void setAlpha(int alpha) {
        // Because badgePaint is static, this alpha applies to the badges of every instance. The
        // text paint keeps its alpha.
        badgePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
