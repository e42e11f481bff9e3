/*
 * Places children left to right and starts a new line whenever the next one would pass the right
 * edge. onMeasure and onLayout run the same wrap test, so the laid-out positions fit the measured
 * size. spacing separates both neighbours and lines. create builds the CheckBox chips that go into
 * it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** A row of chips that wraps onto further lines when the width runs out. */
public class CheckboxFactory extends ViewGroup {
    public int spacing;

    public CheckboxFactory(Context context) {
        super(context);
        spacing = Math.round(6 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // With an unspecified width there is nothing to wrap against, so every child stays on one
        // line.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int lineWidth = maxWidth - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (bounded && x > 0 && x + w > lineWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            x += w + spacing;
            // Subtracting spacing leaves out the gap added after the last chip.
            widest = Math.max(widest, x - spacing);
            lineHeight = Math.max(lineHeight, h);
        }
        // When bounded, the full given width is taken; otherwise only the widest line plus
        // padding.
        int width = bounded ? maxWidth : widest + getPaddingLeft() + getPaddingRight();
        int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Here x starts at the left padding, so the limit is the right edge minus right padding,
        // matching measure's test shifted by the padding.
        int lineWidth = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) continue;
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > lineWidth) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    /** One choice chip of a row: text, shown checked or not, with the click listener that picks it. */
    public static android.widget.CheckBox create(Context context, String text, boolean checked, View.OnClickListener listener) {
        android.widget.CheckBox box = new android.widget.CheckBox(context);
        box.setText(text);
        box.setChecked(checked);
        // A click listener, not a checked-change one, so only taps reach it and setChecked above
        // does not.
        box.setOnClickListener(listener);
        return box;
    }
}
