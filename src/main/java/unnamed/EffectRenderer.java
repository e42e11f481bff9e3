/*
 * Builds a ColorMatrix for the spec's effect, then draws base once through a
 * ColorMatrixColorFilter into a new ARGB_8888 bitmap of the same size. Strength s sets how far
 * dark, mono and clear move from the original; tinted ignores it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/** Renders an icon bitmap in one of the icon styles. */
public final class EffectRenderer {
    public static final int EFFECT_DARK = 1;
    public static final int EFFECT_TINTED = 2;
    public static final int EFFECT_MONO = 3;
    public static final int EFFECT_CLEAR = 4;

    /** A new bitmap of base drawn in the spec's effect; base itself for an effect of 0 or an unknown one. */
    public static Bitmap render(Context context, Bitmap base, DrawableSource source, EffectSpec spec) {
        ColorMatrix matrix = new ColorMatrix();
        float s = spec.strength;
        switch (spec.effect) {
            case EFFECT_DARK:
                // Dark scales red, green and blue by 1 − 0.6s and keeps alpha: s = 1 leaves 40%
                // brightness, s = 0.5 leaves 70%.
                matrix.setScale(1f - 0.6f * s, 1f - 0.6f * s, 1f - 0.6f * s, 1f);
                break;
            case EFFECT_TINTED: {
                // Tinted first turns the icon grey, then multiplies each channel by the tint's.
                // With no colour set, the tint is hue mod 360 at 0.6 saturation and full value.
                matrix.setSaturation(0f);
                int tint = spec.color != 0 ? spec.color : Color.HSVToColor(new float[]{spec.hue % 360f, 0.6f, 1f});
                ColorMatrix scale = new ColorMatrix();
                scale.setScale(Color.red(tint) / 255f, Color.green(tint) / 255f, Color.blue(tint) / 255f, 1f);
                matrix.postConcat(scale);
                break;
            }
            case EFFECT_MONO:
                matrix.setSaturation(1f - s);
                break;
            case EFFECT_CLEAR:
                // Clear keeps colour and multiplies alpha by 1 − 0.55s, so s = 1 leaves 45%
                // opacity.
                matrix.setScale(1f, 1f, 1f, 1f - 0.55f * s);
                break;
            default:
                return base;
        }
        Bitmap out = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(base, 0f, 0f, paint);
        return out;
    }
}
