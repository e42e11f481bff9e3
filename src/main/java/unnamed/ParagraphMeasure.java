package unnamed;

import android.text.Layout;
import android.text.TextPaint;

import java.util.List;

/** The intrinsic widths of one paragraph: the widest line unbroken (max) and the widest word (min). */
public final class ParagraphMeasure {
    public final String text;
    public final TextStyleSpec style;
    public final List spans;
    public final List placeholders;
    public final FontResolver fontResolver;
    public final ScreenDensity density;
    public final boolean softWrap;
    public final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private float minWidth = Float.NaN;
    private float maxWidth = Float.NaN;

    public ParagraphMeasure(String text, TextStyleSpec style, List spans, List placeholders, FontResolver fontResolver,
            ScreenDensity density, boolean softWrap) {
        this.text = text;
        this.style = style;
        this.spans = spans;
        this.placeholders = placeholders;
        this.fontResolver = fontResolver;
        this.density = density;
        this.softWrap = softWrap;
        if (density != null) {
            paint.density = density.density;
            paint.setTextSize(14f * density.density * density.fontScale);
        }
        if (fontResolver != null) {
            paint.setTypeface(fontResolver.resolve(style != null ? style.spanStyle : null));
        }
    }

    public float getMaxIntrinsicWidth() {
        if (Float.isNaN(maxWidth)) {
            float widest = 0f;
            for (String line : text.split("\n", -1)) {
                widest = Math.max(widest, Layout.getDesiredWidth(line, paint));
            }
            maxWidth = widest;
        }
        return maxWidth;
    }

    public float getMinIntrinsicWidth() {
        if (Float.isNaN(minWidth)) {
            float widest = 0f;
            for (String word : text.split("\\s+")) {
                if (!word.isEmpty()) {
                    widest = Math.max(widest, Layout.getDesiredWidth(word, paint));
                }
            }
            minWidth = widest;
        }
        return minWidth;
    }

    /** Whether a font used here resolved after measuring; fonts resolve at once here. */
    public boolean isStale() {
        return false;
    }
}
