/*
 * Lays out child chips left to right and starts a new line when the next chip would pass the inner
 * width. onMeasure and onLayout each walk the children with the same wrap test, and layout places
 * children using the sizes that measure stored, so the two loops must stay in step or the measured
 * height won't match the placed rows. One spacing value separates chips within a line and also
 * separates lines.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** A row of chips that wraps onto further lines when it runs out of width. */
public final class DayPicker extends ViewGroup {
    public int spacing;

    public DayPicker(Context context) {
        super(context);
        // Six density-independent pixels turned into pixels, e.g. density 2.0 gives 12 px;
        // rounding keeps gaps whole.
        spacing = Math.round(6 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an UNSPECIFIED width the spec's size means nothing, so measure never wraps and the
        // width comes from the widest line instead.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0, y = 0, lineHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children take neither space nor spacing, in measure as in layout.
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The x > 0 test keeps a chip wider than the line on its own line rather than wrapping
            // before it. Example: inner width 300, chips 120 wide, spacing 12: x goes 0 to 132,
            // then 264; the third needs 264 + 120 = 384 > 300, so it wraps.
            if (bounded && x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            // x keeps a trailing gap after each chip, so widest subtracts one spacing to measure
            // just the chips.
            x += w + spacing;
            widest = Math.max(widest, x - spacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // A bounded spec (AT_MOST or EXACTLY) takes its whole size, not the content's width.
        int width = bounded ? MeasureSpec.getSize(widthMeasureSpec) : widest + getPaddingLeft() + getPaddingRight();
        // Height is all line heights plus the gaps between them plus vertical padding, then fitted
        // to the height spec.
        setMeasuredDimension(width, resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
