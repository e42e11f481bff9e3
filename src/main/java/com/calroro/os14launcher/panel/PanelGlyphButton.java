/*
 * Panel image button drawn over a PanelBackgroundDrawable and optionally acting as a toggle.
 * refreshState derives the background fill and glyph tint from toggleable and checked, so each
 * setter that changes those inputs calls it. applyPadding fits the image into a centred square
 * sized by glyphShare and runs again on every size change. Clicks are swallowed while the nearest
 * PanelGridView ancestor is ready, and accessibility reports a Switch when toggleable, otherwise a
 * Button.
 */
package com.calroro.os14launcher.panel;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.ApiCompat;
import unnamed.ModeDispatcher;
import unnamed.PanelBackgroundDrawable;
import unnamed.StringFormatter;

public final class PanelGlyphButton extends AppCompatImageView {

    public final PanelBackgroundDrawable backgroundDrawable;
    public boolean toggleable;
    public int  toggleColor  = 0xFF2F80FF;   // on-state tint
    public int  checkedColor = 0xFFFFFFFF;   // glyph color when on
    public int  glassFill    = 0x30FFFFFF;   // off-state glass fill
    /**
     * Example: a 100x60 button with 0.45 gets box 27 and padding left 36, top 16, right 37, bottom
     * 17, so odd leftovers go to the right and bottom.
     */
    public float glyphShare  = 0.45f;         // glyph box vs min(w,h)

    public boolean checked;

    public PanelGlyphButton(Context c) { this(c, null); }
    public PanelGlyphButton(Context c, AttributeSet a) {
        super(c, a);
        this.backgroundDrawable = new PanelBackgroundDrawable(c, 1);
        setBackground(backgroundDrawable);
        setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Paints the starting off state, glassFill with a white tint, because toggleable and
        // checked both start false.
        refreshState();
    }

    public void setToggle(int onBackgroundColor) {
        this.toggleable = true;
        this.toggleColor = onBackgroundColor;
        this.checkedColor = 0xFFFFFFFF;
        refreshState();
    }

    public void setOn(boolean on) {
        if (checked != on) { checked = on; refreshState(); }
    }

    public void setGlassFill(int glass) { this.glassFill = glass; refreshState(); }

    // Scale the glyph box to a fraction of this button's own size.
    public void setGlyphShare(float share) {
        this.glyphShare = share;
        // Before layout the width and height are zero, so applyPadding returns early and the new
        // share takes effect at the next onSizeChanged.
        applyPadding(getWidth(), getHeight());
    }

    public final void refreshState() {
        // checked changes nothing visible until setToggle has made the button toggleable.
        boolean on = toggleable && checked;
        if (on) backgroundDrawable.setFill(toggleColor, true);
        else    backgroundDrawable.setFill(glassFill, false);
        setImageTintList(ColorStateList.valueOf(on ? checkedColor : 0xFFFFFFFF));
    }

    public final void applyPadding(int w, int h) {
        if (w <= 0 || h <= 0) return;
        int box = Math.round(Math.min(w, h) * glyphShare);
        int hx = (w - box) / 2, hy = (h - box) / 2;
        setPadding(hx, hy, w - box - hx, h - box - hy);
    }

    @Override public boolean performClick() {
        // Only the first PanelGridView found going up is consulted, and with none found the click
        // proceeds. Returning false skips the click listener entirely.
        for (ViewParent p = getParent(); p != null; p = p.getParent()) {
            if (p instanceof PanelGridView) {
                if (((PanelGridView) p).ready) return false;
                break;
            }
        }
        return super.performClick();
    }

    @Override public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyPadding(w, h);
    }

    @Override public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        if (toggleable) {
            info.setClassName("android.widget.Switch");
            info.setCheckable(true);
            // Off maps to 0 and on to 1. Below API 36 the value is also stored under the compat
            // extras key, so AccessibilityNodeInfoCompat readers see it.
            int state = checked ? 1 : 0;
            if (Build.VERSION.SDK_INT >= 36) {
                ApiCompat.setChecked(info, state);
            } else {
                if (state != 1 &&
                        state != 2 &&
                        state != 0) {
                    ModeDispatcher.failArgument(StringFormatter.concat("Unknown checked argument: ",state));
                }else{
                    info.setChecked(state == 1);
                    info.getExtras().putInt("androidx.view.accessibility.AccessibilityNodeInfoCompat.CHECKED_KEY", state);
                }
            }
        } else {
            info.setClassName("android.widget.Button");
        }
    }
}
