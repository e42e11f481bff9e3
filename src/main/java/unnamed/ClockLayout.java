package unnamed;

import android.graphics.Rect;

/** Sizing rules of the stacked clock widget. */
public final class ClockLayout {
    /** The narrowest the digits may be squeezed sideways before the size itself shrinks. */
    public static final float MIN_SCALE_X = 0.7F;

    private ClockLayout() {
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * The largest text size at which text fits width by height, on one line or (lines 2) as two
     * stacked rows 8 % of the size apart. Width is met first by squeezing the glyphs down to
     * MIN_SCALE_X, then by a smaller size. The score is the size times the squeeze, so an unsqueezed
     * layout of the same size scores higher.
     */
    public static TextFit fitText(StackedClockPainter painter, String text, float width, float height, int lines) {
        float widthAt200 = painter.measureWidth(text, 1.0F);
        Rect bounds = new Rect();
        painter.digitPaint.getTextBounds(text, 0, text.length(), bounds);
        float capHeight = bounds.top < 0 ? -bounds.top / 200.0F : 0.72F;
        float descent = Math.max(0, bounds.bottom) / 200.0F;
        float rows = lines >= 2 ? 2.0F * capHeight + 0.08F : capHeight;
        float sizeForHeight = height > 0.0F ? height / (rows + descent) : 0.0F;
        float sizeForWidth = widthAt200 > 0.0F ? width * 200.0F / widthAt200 : sizeForHeight;
        float textSize;
        float scaleX;
        if (sizeForWidth >= sizeForHeight) {
            textSize = sizeForHeight;
            scaleX = 1.0F;
        } else {
            textSize = Math.min(sizeForHeight, sizeForWidth / MIN_SCALE_X);
            scaleX = textSize > 0.0F ? Math.min(1.0F, sizeForWidth / textSize) : 1.0F;
        }
        return new TextFit(textSize, scaleX, capHeight, descent, textSize * scaleX);
    }
}
