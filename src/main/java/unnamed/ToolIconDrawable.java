/*
 * Draws a RoundedButtonDrawable2 inside its own bounds, in one of two layouts chosen by mode. Mode
 * 0 is built from a ToolActivity: it creates the drawable from 14 dp, uses a 4 dp side inset, and
 * stretches the drawable across the middle third of the bounds. Mode 1 centres a square whose side
 * is the given size, capped by the shorter side of the bounds, and forwards state changes to the
 * wrapped drawable. In both modes, drawing, alpha and the colour filter go to the wrapped
 * drawable.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.calroro.os14launcher.tools.ToolActivity;

public final class ToolIconDrawable extends Drawable {
    public final byte mode;
    public final RoundedButtonDrawable2 drawable;
    public final int inset;

    public ToolIconDrawable(RoundedButtonDrawable2 drawable, int i) {
        this.mode = 1;
        this.drawable = drawable;
        this.inset = i;
    }

    public ToolIconDrawable(ToolActivity toolActivity) {
        this.mode = 0;
        this.drawable = ThemeUtils.createRoundedDrawable(ViewStyleUtils.dpToPx(14.0f, toolActivity), toolActivity);
        this.inset = ViewStyleUtils.dpToPx(4.0f, toolActivity);
    }

    @Override
    public final void draw(Canvas canvas) {
        byte b = this.mode;
        RoundedButtonDrawable2 drawable = this.drawable;
        switch (b) {
            case 0:
                drawable.draw(canvas);
                return;
            default:
                drawable.draw(canvas);
                return;
        }
    }

    @Override
    public final int getOpacity() {
        switch (this.mode) {
            case 0:
                // Translucent in both modes.
                return PixelFormat.TRANSLUCENT;
            default:
                return PixelFormat.TRANSLUCENT;
        }
    }

    @Override
    public boolean isStateful() {
        switch (this.mode) {
            case 0:
                // Mode 1 always reports stateful, which matches its forwarding of state in
                // onStateChange.
                return super.isStateful();
            default:
                return true;
        }
    }

    @Override
    public final void onBoundsChange(Rect rect) {
        byte b = this.mode;
        Drawable drawable = this.drawable;
        int i = this.inset;
        switch (b) {
            case 0:
                // For bounds (0, 0, 90, 60) with inset 8, the third is 20 and the child gets (8,
                // 20, 82, 40). With a height of 61 the third still rounds down to 20.
                int height = rect.height() / 3;
                drawable.setBounds(rect.left + i, rect.top + height, rect.right - i, (height * 2) + rect.top);
                return;
            default:
                // For size 40 in bounds (0, 0, 100, 30), the side is capped to 30, half is 15, and
                // the child gets (35, 0, 65, 30).
                i = Math.min(i, Math.min(rect.width(), rect.height()));
                int centerX = rect.centerX();
                // With an odd side, half rounds down, so the extra pixel falls to the right of and
                // below the centre.
                int half = i / 2;
                centerX -= half;
                int centerY = rect.centerY() - half;
                drawable.setBounds(centerX, centerY, centerX + i, centerY + i);
                return;
        }
    }

    @Override
    public boolean onStateChange(int[] state) {
        switch (this.mode) {
            case 0:
                return super.onStateChange(state);
            default:
                boolean onStateChange = this.drawable.setState(state);
                // Invalidates only when the wrapped drawable reports a change, so it is redrawn
                // with its new state.
                if (onStateChange) {
                    invalidateSelf();
                }
                return onStateChange;
        }
    }

    @Override
    public final void setAlpha(int i) {
        byte b = this.mode;
        RoundedButtonDrawable2 drawable = this.drawable;
        switch (b) {
            case 0:
                drawable.setAlpha(i);
                return;
            default:
                drawable.setAlpha(i);
                return;
        }
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        byte b = this.mode;
        RoundedButtonDrawable2 drawable = this.drawable;
        switch (b) {
            case 0:
                drawable.setColorFilter(colorFilter);
                return;
            default:
                drawable.setColorFilter(colorFilter);
                return;
        }
    }
}
