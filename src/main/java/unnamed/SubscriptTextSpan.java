package unnamed;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/** Subscript text of the physical constants: smaller and below the baseline. */
public final class SubscriptTextSpan extends MetricAffectingSpan {

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private static void apply(TextPaint paint) {
        paint.baselineShift += (int) (paint.getTextSize() * 0.25f);
        paint.setTextSize(paint.getTextSize() * 0.7f);
    }
}
