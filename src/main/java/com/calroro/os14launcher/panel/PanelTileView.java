/*
 * Lays out one panel tile in one of two shapes chosen by wide: a compact tile shows only a
 * centered glyph, while a wide tile puts the glyph at the start edge with a title, optional status
 * line and chevron after it, and may draw a badge circle behind the glyph. Children are picked up
 * by type in onFinishInflate; setters then update state and call refreshVisibility for shape and
 * visibility or refreshColors for the on and off colour scheme. onMeasure and onLayout compute the
 * same text start offset, so measured text widths match where text is placed. Accessibility
 * reports a switch or a button, and clicks are dropped while the parent grid is ready.
 */
package com.calroro.os14launcher.panel;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.system.launcher.ios14.R;

import unnamed.ApiCompat;
import unnamed.MathUtil;
import unnamed.ModeDispatcher;
import unnamed.StatusLineMode;
import unnamed.PanelBackgroundDrawable;
import unnamed.StringFormatter;

/**
 * Tile content layout: centered compact circular glyph, with optional label,
 * status line, and exposed chevron inside a large tile.
 */
public final class PanelTileView extends ViewGroup {
    /**
     * GONE children count as absent in measure and layout; INVISIBLE ones still count.
     */
    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() != GONE;
    }

    public final PanelBackgroundDrawable background;
    /**
     * Assigned in child order by onFinishInflate: first ImageView is the glyph, second the
     * chevron; null when missing.
     */
    public ImageView iconView, badgeView;
    /**
     * First TextView is the title, second the status line; null when missing.
     */
    public TextView titleView, subtitleView;
    public int accentColor = 0xFFFFFFFF;
    public int glyphRes;
    /**
     * Glyph shown while the tile is active; setGlyph sets it equal to glyphRes.
     */
    public int pendingGlyphRes;
    /**
     * Resource last given to iconView, so refreshColors skips reloading the same image.
     */
    public int appliedGlyphRes;
    public boolean badged;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public TextPaint measurePaint;
    /**
     * Inflated title size that onMeasure always shrinks from, so repeated passes do not compound
     * the shrinking.
     */
    public float titleTextSize;
    public final float density;
    /**
     * refreshVisibility must run after changing this, since nothing else reapplies shape,
     * visibility or layout.
     */
    public boolean wide;

    public StatusLineMode statusLine = StatusLineMode.NONE;
    public boolean checked;
    public boolean switchMode;

    public void setGlyph(int res) {
        glyphRes = res;
        pendingGlyphRes = res;
        refreshColors();
    }

    public void setAccent(int color) { accentColor = color; refreshColors(); }

    /**
     * The badge changes glyph size and text start, hence requestLayout, and the circle in onDraw,
     * hence invalidate.
     */
    public void setBadged(boolean value) {
        if (badged != value) {
            badged = value;
            requestLayout();
            invalidate();
        }
    }

    public void setOn(boolean value) {
        checked = value;
        refreshColors();
        // Keeps the On or Off status text in step with checked.
        if (statusLine == StatusLineMode.ON_OFF && subtitleView != null)
            subtitleView.setText(checked ? R.string.on : R.string.off);
    }

    public void setStatusLine(StatusLineMode mode) {
        statusLine = mode;
        refreshVisibility();
        // Re-applies the text so switching into ON_OFF mode shows the current state at once.
        if (statusLine == StatusLineMode.ON_OFF && subtitleView != null)
            subtitleView.setText(checked ? R.string.on : R.string.off);
    }

    public final void refreshVisibility() {
        // Wide maps to shape 2, compact to 1; the drawable is rebuilt only when this changes.
        int mode = wide ? 2 : 1;
        if (background.shape != mode) {
            background.shape = mode;
            background.needsRebuild = true;
            background.invalidateSelf();
        }
        if (titleView != null) titleView.setVisibility(wide ? VISIBLE : GONE);
        // The status line shows only on a wide tile whose statusLine is not NONE.
        if (subtitleView != null) subtitleView.setVisibility(wide
                && statusLine != StatusLineMode.NONE ? VISIBLE : GONE);
        if (badgeView != null) badgeView.setVisibility(wide ? VISIBLE : GONE);
        requestLayout();
    }

    /** Tile and label color both invert together when the switch is ON. */
    public final void refreshColors() {
        // A checked tile that is not in switchMode keeps the inactive colours.
        boolean active = switchMode && checked;
        if (active) background.setFill(0xF5FFFFFF, true);
        else background.setFill(0x30FFFFFF, false);
        if (iconView != null) {
            // A zero resource is never applied, so the previous image stays.
            int icon = active && pendingGlyphRes != 0 ? pendingGlyphRes : glyphRes;
            if (icon != 0 && icon != appliedGlyphRes) {
                appliedGlyphRes = icon;
                iconView.setImageResource(icon);
            }
            // An active tile tints its glyph with the accent color.
            iconView.setImageTintList(ColorStateList.valueOf(
                    active ? accentColor : 0xFFFFFFFF));
        }
        if (titleView != null)
            titleView.setTextColor(active ? 0xE6000000 : 0xFFFFFFFF);
        if (subtitleView != null)
            subtitleView.setTextColor(active ? 0x8f000000 : 0xb3FFFFFF);
        if (badgeView != null)
            badgeView.setImageTintList(ColorStateList.valueOf(active ? 0xE6000000 : 0xFFFFFFFF));
        // Colour of the badge circle drawn in onDraw.
        paint.setColor(active ? 0x14000000 : 0x2E000000);
        invalidate();  // update badge circle
    }

    /** Clips the children to the tile bounds. */
    @Override
    public final void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The circle is drawn only for a badged wide tile that has a glyph.
        if (!badged || !wide || iconView == null) return;
        // Badge circle behind the glyph covers 66% of the tile height.
        float radius = getHeight() * 0.66f / 2f;
        // For height 100 the radius is 33, centered on the glyph's horizontal center and the
        // tile's vertical center.
        float centerX = (iconView.getLeft() + iconView.getRight()) / 2f;
        float centerY = getHeight() / 2f;
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child instanceof ImageView && iconView == null) iconView = (ImageView) child;
            else if (child instanceof ImageView && badgeView == null) badgeView = (ImageView) child;
            else if (child instanceof TextView && titleView == null) titleView = (TextView) child;
            else if (child instanceof TextView && subtitleView == null) subtitleView = (TextView) child;
            // Children are hidden from accessibility so the tile reads as one node described by
            // the tile itself.
            child.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        // Captured before any shrinking, giving onMeasure its base size.
        if (titleView != null) titleTextSize = titleView.getTextSize();
        // Applies initial shape and colours once the children are known.
        refreshVisibility();
        refreshColors();
    }

    /**
     * Compact tiles size the glyph to 40% of the smaller side; wide tiles also
     * measure the title, status line and chevron, shrinking the title to fit.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Height 100 gives a 30px glyph when badged, 37 otherwise; a compact 120x100 tile gives
        // 40.
        int iconSize = wide
                ? Math.round(height * (badged ? .3f : .37f))
                : Math.round(Math.min(width, height) * .4f);
        if (iconView != null) {
            int spec = MeasureSpec.makeMeasureSpec(iconSize, MeasureSpec.EXACTLY);
            iconView.measure(spec, spec);
        }
        if (wide) {
            // The chevron gets 13dp only while visible, which refreshVisibility allows only on
            // wide tiles.
            int chevronSize = isVisible(badgeView)
                    ? Math.round(13 * density) : 0;
            if (badgeView != null && chevronSize > 0)
                badgeView.measure(MeasureSpec.makeMeasureSpec(chevronSize, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(chevronSize, MeasureSpec.EXACTLY));
            // Inset kept free at the end edge, 14% of height.
            float inset = height * .14f;
            // Same offset as onLayout; at height 100 text starts 96px in when badged, 82px
            // otherwise.
            float textStart = height * (badged ? .96f : .82f);
            int reservedBadge = chevronSize > 0
                    ? MathUtil.addDp(3f, density, chevronSize) : 0;
            // Width 300, height 100, unbadged: 300 - 82 - 14 = 204, less reservedBadge; floored at
            // 0.
            int textWidth = Math.max(0, Math.max(0, width - Math.round(textStart) - Math.round(inset))
                    - reservedBadge);
            // Height from the previous measure, replaced below once the title is measured again.
            int titleHeight = isVisible(titleView)
                    ? titleView.getMeasuredHeight() : 0;
            if (isVisible(titleView)) {
                if (titleView != null && titleTextSize > 0f) {
                    // Reset to the title paint at base size each pass, so the measurement ignores
                    // any earlier shrink.
                    if (measurePaint == null) measurePaint = new TextPaint(titleView.getPaint());
                    measurePaint.set(titleView.getPaint());
                    measurePaint.setTextSize(titleTextSize);
                    float measured = measurePaint.measureText(titleView.getText().toString());
                    float target = titleTextSize;
                    // Shrinks to fit but not below 78%: base 40, textWidth 200, measured 400 gives
                    // 20, raised to 31.2.
                    if (measured > textWidth && measured > 0f)
                        target = Math.max(titleTextSize * .78f, titleTextSize * textWidth / measured);
                    // The 0.5px tolerance avoids calling setTextSize, which requests another
                    // layout, on every pass.
                    if (Math.abs(titleView.getTextSize() - target) > .5f)
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, target);
                }
                titleView.measure(MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
                titleHeight = titleView.getMeasuredHeight();
            }
            if (isVisible(subtitleView))
                // The status line gets the height left below the title.
                subtitleView.measure(MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(Math.max(0, height - titleHeight),
                                MeasureSpec.AT_MOST));
        }
        // The tile always takes the full size it is offered.
        setMeasuredDimension(width, height);
    }

    /**
     * Compact tiles center the glyph; wide tiles put the glyph at the start, the
     * title and status line after it, and the chevron after the title.
     */
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        boolean rightToLeft = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        if (iconView != null) {
            int side = iconView.getMeasuredWidth();
            // A wide glyph is centered in a tile-height square at the start edge, mirrored in RTL.
            int centerX = wide ? (rightToLeft ? width - height / 2 : height / 2) : width / 2;
            int childLeft = centerX - side / 2;
            int childTop = (height - side) / 2;
            iconView.layout(childLeft, childTop, childLeft + side, childTop + side);
        }
        if (!wide) return;
        int titleWidth = isVisible(titleView) ? titleView.getMeasuredWidth() : 0;
        int titleHeight = isVisible(titleView) ? titleView.getMeasuredHeight() : 0;
        int subtitleWidth = isVisible(subtitleView)
                ? subtitleView.getMeasuredWidth() : 0;
        int subtitleHeight = isVisible(subtitleView)
                ? subtitleView.getMeasuredHeight() : 0;
        float textStart = height * (badged ? .96f : .82f);
        int textLeft = Math.round(textStart);

        // Title and status line are centered vertically as one block.
        int textTop = (height - titleHeight - subtitleHeight) / 2;
        if (isVisible(titleView)) {
            // In RTL the text ends textLeft from the right edge instead of starting there.
            int childLeft = rightToLeft ? width - textLeft - titleWidth : textLeft;
            titleView.layout(childLeft, textTop, childLeft + titleWidth, textTop + titleHeight);
        }
        if (isVisible(subtitleView)) {
            int childLeft = rightToLeft ? width - textLeft - subtitleWidth : textLeft;
            subtitleView.layout(childLeft, textTop + titleHeight,
                    childLeft + subtitleWidth, textTop + titleHeight + subtitleHeight);
        }
        if (isVisible(badgeView)) {
            int childSize = badgeView.getMeasuredWidth();
            // The chevron follows the title's measured width plus 3dp, centered on the title line.
            int start = MathUtil.addDp(3f, density, textLeft + titleWidth);
            int childLeft = rightToLeft ? width - start - childSize : start;
            int childTop = textTop + (titleHeight - childSize) / 2;
            badgeView.layout(childLeft, childTop, childLeft + childSize, childTop + childSize);
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // Labeled by the title; reads as a switch when toggleable, else as a button.
        if (titleView != null) info.setContentDescription(titleView.getText());
        if (switchMode) {
            info.setClassName("android.widget.Switch");
            info.setCheckable(true);
            int state = checked ? 1 : 0;
            // From SDK 36 the state goes through ApiCompat; below, it is set both as a boolean and
            // in the extras under the AndroidX compat key.
            if (Build.VERSION.SDK_INT >= 36) {
                ApiCompat.setChecked(info, state);
                return;
            }
            if (state != 1 && state != 2 && state != 0) {
                ModeDispatcher.failArgument(StringFormatter.concat("Unknown checked argument: ",
                        state));
                return;
            }
            info.setChecked(state == 1);
            info.getExtras().putInt("androidx.view.accessibility.AccessibilityNodeInfoCompat.CHECKED_KEY", state);
            return;
        }
        // Tiles not in switchMode read as plain buttons.
        info.setClassName("android.widget.Button");
    }

    public PanelTileView(Context context) { this(context, null); }
    public PanelTileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read once for the dp sizes in measure and layout.
        density = context.getResources().getDisplayMetrics().density;
        // Shape 1 is the compact shape; refreshVisibility switches it for wide tiles.
        background = new PanelBackgroundDrawable(context, 1);
        setBackground(background);
        // ViewGroups skip onDraw by default; this is needed for the badge circle.
        setWillNotDraw(false);
    }

    /** Clicks are ignored while the parent grid is ready. */
    @Override
    public final boolean performClick() {
        // Inside a ready grid, returns false without running the click listener.
        return getParent() instanceof PanelGridView
                && ((PanelGridView) getParent()).ready
                ? false : super.performClick();
    }
}
