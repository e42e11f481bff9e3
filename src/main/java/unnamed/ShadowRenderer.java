package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;

/** The soft drop shadow under home-screen icons (same size as the icon, drawn inside its bounds). */
public final class ShadowRenderer {
    private static ShadowRenderer instance;

    /** Blur radius and downward offset in pixels. */
    public final float blurRadius;
    public final float offsetY;

    private ShadowRenderer(float density) {
        this.blurRadius = Math.max(1f, 1.5f * density);
        this.offsetY = 0.75f * density;
    }

    public static synchronized ShadowRenderer get(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        if (instance == null || instance.blurRadius != Math.max(1f, 1.5f * density)) {
            instance = new ShadowRenderer(density);
        }
        return instance;
    }

    /** The icon over its shadow at full strength. */
    public Bitmap shadow(Bitmap icon) {
        return shadowWithAlpha(icon, 1.0f);
    }

    /** The icon over its shadow; alpha (0..1) scales the shadow's 25% black. */
    public Bitmap shadowWithAlpha(Bitmap icon, float alpha) {
        if (icon == null || icon.isRecycled()) {
            return icon;
        }
        Bitmap out = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Bitmap mask = icon.extractAlpha();
        Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        shadowPaint.setColor(0xff000000);
        shadowPaint.setAlpha(Math.round(64 * Math.max(0f, Math.min(1f, alpha))));
        canvas.drawBitmap(mask, 0f, offsetY, shadowPaint);
        mask.recycle();
        canvas.drawBitmap(icon, 0f, 0f, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        return out;
    }
}
