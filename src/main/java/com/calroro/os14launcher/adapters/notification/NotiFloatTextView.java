/*
 * A text view that, when indent is positive, draws its text from its own StaticLayout. In that
 * layout the first lines are narrowed by indent on the end side: the right in left-to-right and
 * the left in right-to-left. onMeasure counts how many lines start inside a band of height
 * maxHeight measured from the parent's top, after the heights and margins of earlier visible
 * siblings. It then builds the layout through buildLayout, caches it and sets the view's height
 * from it. onDraw draws the cached layout or falls back to normal drawing, and onTextChanged drops
 * the cache and requests a new layout.
 */
package com.calroro.os14launcher.adapters.notification;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.appcompat.widget.AppCompatTextView;

    public final class NotiFloatTextView extends AppCompatTextView {

    /**
     * Pixels removed from the end side of each indented line; zero or less turns the custom layout
     * off.
     */
    public int indent;
    /**
     * Height of the band, measured from the parent's top edge, whose lines get the indent.
     */
    public int maxHeight;

    /**
     * Set only by onMeasure when the custom path applies; null makes onDraw use the default
     * drawing.
     */
    @Nullable
    public StaticLayout cachedLayout;

    public NotiFloatTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NotiFloatTextView(Context context) {
        super(context, null);
    }

        @Override
        public final void onDraw(@NonNull Canvas canvas) {
            final Layout layout = cachedLayout;
            if (layout == null) {
                super.onDraw(canvas);
                return;
            }
            final TextPaint paint = getPaint();
            // The layout draws with the view's own paint, so the current text color and drawable
            // state are copied onto it first.
            paint.setColor(getCurrentTextColor());
            paint.drawableState = getDrawableState();
            canvas.save();
            // Shifts the origin past the compound padding so the text sits where the base view
            // would put it.
            canvas.translate(getCompoundPaddingLeft(), getCompoundPaddingTop());
            layout.draw(canvas);
            canvas.restore();
        }

        @Override
        public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Cleared on every measure so the early returns below never leave a stale layout for
            // onDraw.
            cachedLayout = null;
            final CharSequence text = getText();
            if (this.indent <= 0 || TextUtils.isEmpty(text)) {
                return;
            }
            final int width = this.getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
            final int lineSliceHeight = this.maxHeight;
            final int titleHeight;
            final ViewParent parent = getParent();
            if (parent instanceof ViewGroup) {
                final ViewGroup container = (ViewGroup) parent;
                // Adds top padding, then the height and vertical margins of each visible sibling
                // before this view, then this view's top margin; in a vertical stack this equals
                // the offset of this view inside the parent.
                int siblingHeight = container.getPaddingTop();
                for (int i = 0; i < container.getChildCount(); i++) {
                    final View child = container.getChildAt(i);
                    if (child == this) break;
                    if (child.getVisibility() == GONE) continue;
                    siblingHeight += child.getMeasuredHeight();
                    if (child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                        siblingHeight += lp.topMargin + lp.bottomMargin;
                    }
                }
                if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    siblingHeight += ((ViewGroup.MarginLayoutParams) getLayoutParams()).topMargin;
                }
                titleHeight = siblingHeight;
            } else {
                titleHeight = 0;
            }
            // Worked example: maxHeight 200, siblings totalling 120 and a top padding of 8 leave
            // textHeight 72.
            final int textHeight = lineSliceHeight - titleHeight - getCompoundPaddingTop();
            if (width <= this.indent || textHeight <= 0) {
                return;
            }
            final int lineHeight = Math.max(1, getLineHeight());
            // With a line height of 30 the result is ceil(72 / 30) = 3 indented lines; the minimum
            // of 1 keeps at least one line indented.
            int maxLineCount = Math.max(1, (int) Math.ceil((double) textHeight / (double) lineHeight));
            StaticLayout layout = buildLayout(text, width, maxLineCount);
            for (int retry = 0; retry < 2 && maxLineCount < layout.getLineCount() && layout.getLineTop(maxLineCount) < textHeight; retry++) {
                while (maxLineCount < layout.getLineCount() && layout.getLineTop(maxLineCount) < textHeight) {
                    maxLineCount++;
                }
                layout = buildLayout(text, width, maxLineCount);
            }
            this.cachedLayout = layout;
            // The height is the layout height plus top and bottom compound padding, raised to the
            // suggested minimum and then resolved against the parent's height spec.
            final int contentHeight = getCompoundPaddingTop() + layout.getHeight() + getCompoundPaddingBottom();
            this.setMeasuredDimension(
                    getMeasuredWidth(),
                    View.resolveSize(Math.max(contentHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
        }

        @Override
        public final void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
            super.onTextChanged(text, start, lengthBefore, lengthAfter);
            // Only the indent path forces a new measure, because only it depends on cachedLayout.
            if (this.indent > 0) {
                this.cachedLayout = null;
                requestLayout();
            }
        }

        @NonNull
        public final StaticLayout buildLayout(CharSequence text, int availableWidth, int maxLineCount) {
            final boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            // The array is one slot longer than the indented lines so its last value is 0.
            // StaticLayout applies the last value to every later line, so lines past the band get
            // full width.
            final int[] lineIndents = new int[maxLineCount + 1];
            for (int i = 0; i < maxLineCount; i++) {
                lineIndents[i] = this.indent;
            }
            final int[] noIndents = new int[1];
            // The side away from the indent gets a single 0, which leaves every line unindented on
            // that side.
            final int[] leftIndents = rtl ? lineIndents : noIndents;
            final int[] rightIndents = rtl ? noIndents : lineIndents;
            final TextDirectionHeuristic heuristic = rtl
                    ? TextDirectionHeuristics.FIRSTSTRONG_RTL
                    : TextDirectionHeuristics.FIRSTSTRONG_LTR;
            // Alignment is NORMAL when the paragraph's detected direction matches the view's and
            // OPPOSITE otherwise.
            final boolean paragraphRtl = heuristic.isRtl(text, 0, text.length());
            // A maxLines of zero or less is treated as no limit.
            final int effectiveMaxLines = getMaxLines() > 0 ? getMaxLines() : Integer.MAX_VALUE;
            final StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(), availableWidth)
                    .setAlignment(paragraphRtl == rtl ? Layout.Alignment.ALIGN_NORMAL : Layout.Alignment.ALIGN_OPPOSITE)
                    .setTextDirection(heuristic)
                    .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                    .setIncludePad(getIncludeFontPadding())
                    .setBreakStrategy(getBreakStrategy())
                    .setHyphenationFrequency(getHyphenationFrequency())
                    .setMaxLines(effectiveMaxLines)
                    .setEllipsize(getEllipsize())
                    .setIndents(leftIndents, rightIndents);
            // setUseLineSpacingFromFallbacks is available from API 28 onward, so older versions
            // skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                builder.setUseLineSpacingFromFallbacks(isFallbackLineSpacing());
            }
            return builder.build();
        }
    }
