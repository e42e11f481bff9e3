/*
 * Drawable that paints a raised button: a rounded rectangle or oval with a gradient fill, top
 * highlight, bottom shade, offset drop shadow and an inner outline. Its look depends on the theme,
 * a style number and an optional tint color. onBoundsChange builds the content rectangle, the
 * three paths and every shader from the new bounds, so draw only replays them. onStateChange
 * tracks a pressed flag, which swaps the shadow and highlight for a darkening overlay.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public final class RoundedButtonDrawable extends Drawable {
    public final boolean isDarkTheme;
    public final float density;
    public final float cornerRadius;
    public final int tint;
    public final int style;
    /**
     * Button shape. innerPath is inset half a dp for the outline stroke, and shadowPath is a copy
     * of outerPath moved down.
     */
    public final Path outerPath = new Path();
    public final Path innerPath = new Path();
    public final Path shadowPath = new Path();
    public final RectF contentRect = new RectF();
    public final Paint fillPaint = new Paint(1);
    public final Paint highlightPaint = new Paint(1);
    public final Paint bottomShadePaint = new Paint(1);
    public final Paint overlayPaint = new Paint(1);
    public final Paint strokePaint = new Paint(1);
    public final Paint glowPaint = new Paint(1);
    public final Paint focusPaint = new Paint(1);
    public final Paint pressedOverlayPaint = new Paint(1);
    public boolean pressed;
    /**
     * Read by buildPath and getOutline; the paths only pick up a change at the next bounds change,
     * while the outline uses it right away.
     */
    public boolean circular;

    public RoundedButtonDrawable(float radius, int buttonStyle, int tintColor, Context context) {
        this.style = buttonStyle;
        boolean dark = ThemeUtils.isDarkTheme(context);
        this.isDarkTheme = dark;
        this.density = context.getResources().getDisplayMetrics().density;
        this.cornerRadius = radius;
        this.tint = tintColor;
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.focusPaint.setStyle(Paint.Style.STROKE);
        // The pressed overlay color depends only on the theme and on style 3, so it is fixed at
        // construction.
        this.pressedOverlayPaint.setColor((dark || buttonStyle == 3) ? 1073741824 : 437922394);
    }

    /**
     * Builds an oval when circular. Otherwise it builds a rounded rect whose radius is
     * cornerRadius minus inset, capped at half the shorter side and never negative; e.g.
     * cornerRadius 20 on a 100×30 rect gives 15, and inset 1 on a 98×28 rect gives min(19, 14) =
     * 14.
     */
    public final void buildPath(Path path, RectF rectF, float inset) {
        path.reset();
        if (this.circular) {
            path.addOval(rectF, Path.Direction.CW);
            return;
        }
        float radius = Math.max(0.0f, Math.min(this.cornerRadius - inset, Math.min(rectF.width(), rectF.height()) / 2.0f));
        path.addRoundRect(rectF, radius, radius, Path.Direction.CW);
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        if (!getBounds().isEmpty()) {
            Path path = this.outerPath;
            // Tinted dark buttons get focus rings: the 5.2 dp ring is stroked first, then the 2.6
            // dp one, so the translucent tint doubles up near the edge.
            if (this.isDarkTheme && this.tint != 0) {
                for (int ring = 2; ring >= 1; ring--) {
                    this.focusPaint.setStrokeWidth(((float) ring) * 2.6f * this.density);
                    canvas.drawPath(path, this.focusPaint);
                }
            }
            // The offset shadow and the top highlight are left out while pressed, so the button
            // looks pushed in.
            if (!this.pressed) {
                canvas.drawPath(this.shadowPath, this.glowPaint);
            }
            canvas.drawPath(path, this.fillPaint);
            Paint paint = this.overlayPaint;
            // Only style 1 in the dark theme sets an overlay shader; otherwise it is null and this
            // layer is skipped.
            if (paint.getShader() != null) {
                canvas.drawPath(path, paint);
            }
            canvas.drawPath(path, this.bottomShadePaint);
            if (!this.pressed) {
                canvas.drawPath(path, this.highlightPaint);
            }
            canvas.drawPath(this.innerPath, this.strokePaint);
            if (this.pressed) {
                canvas.drawPath(path, this.pressedOverlayPaint);
            }
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, since the fills and shadows are partly transparent.
        return -3;
    }

    @Override // android.graphics.drawable.Drawable
    public final void getOutline(Outline outline) {
        Rect bounds = getBounds();
        if (this.circular) {
            outline.setOval(bounds);
        } else {
            float radius = this.cornerRadius;
            outline.setRoundRect(bounds, Math.min(radius, Math.min((float) bounds.width(), (float) bounds.height()) / 2.0f));
        }
        // Outline alpha 0 stops any elevation shadow from showing; the drawable paints its own
        // shadowPath instead.
        outline.setAlpha(0.0f);
    }

    @Override // android.graphics.drawable.Drawable
    public final boolean isStateful() {
        return true;
    }

    @Override // android.graphics.drawable.Drawable
    public final void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        if (!rect.isEmpty()) {
            int tintColor = this.tint;
            boolean dark = this.isDarkTheme;
            boolean tintedDark = dark && tintColor != 0;
            float density = this.density;
            // The inset is 3 dp for tinted dark buttons, so the outer half of the focus rings fits
            // inside the bounds, and 1.5 dp otherwise, capped at an eighth of the width. E.g.
            // density 2, tinted dark, 200×80 bounds: inset min(6, 25) = 6, shadowOffset min(4, 8)
            // = 4, content rect (6, 6, 194, 74).
            float inset = Math.min((tintedDark ? 3.0f : 1.5f) * density, ((float) rect.width()) / 8.0f);
            float shadowOffset = Math.min(density * 2.0f, ((float) rect.height()) / 10.0f);
            RectF rectF = this.contentRect;
            // The bottom edge keeps at least shadowOffset + 1 dp free, so the moved shadow path
            // stays inside the bounds.
            rectF.set(rect.left + inset, rect.top + inset, rect.right - inset, rect.bottom - Math.max(inset, shadowOffset + density));
            Path outer = this.outerPath;
            buildPath(outer, rectF, 0.0f);
            float halfDensity = density / 2.0f;
            RectF innerRect = new RectF(rectF.left + halfDensity, rectF.top + halfDensity, rectF.right - halfDensity, rectF.bottom - halfDensity);
            // The inner rect is inset half a dp on each side and its corner radius shrinks by the
            // same amount, so the stroke follows the outer curve.
            buildPath(this.innerPath, innerRect, halfDensity);
            int buttonStyle = this.style;
            float strokeWidth = tintColor != 0 && buttonStyle != 3 ? density * 1.4f : density;
            this.strokePaint.setStrokeWidth(strokeWidth);
            Path shadow = this.shadowPath;
            shadow.set(outer);
            shadow.offset(0.0f, shadowOffset);
            this.glowPaint.setColor(dark ? 1929379840 : 773466714);
            float top = rectF.top;
            float bottom = rectF.bottom;
            int strokeStart = 1509949439;
            int strokeEnd;
            int fillStart;
            int fillEnd;
            int highlightStart;
            // Chooses start and end colors for the fill, stroke and highlight. Style 1 and style 3
            // have their own sets, and style 3 derives its colors from the tint by blending. Any
            // other style uses the default set, which mixes the tint into the fill only for tinted
            // dark buttons.
            if (buttonStyle != 1) {
                if (buttonStyle == 3) {
                    fillStart = ColorUtil.blend(tintColor, 0.06f, -1);
                    fillEnd = ColorUtil.blend(tintColor, dark ? 0.5f : 0.3f, -16116656);
                    strokeEnd = ColorUtils.withAlpha(ColorUtil.blend(tintColor, 0.4f, -1), 153);
                    strokeStart = -1275068417;
                    highlightStart = 1207959551;
                } else {
                    if (tintColor != 0 && dark) {
                        fillStart = ColorUtils.compositeOver(ColorUtils.withAlpha(tintColor, 46), -232246702);
                        fillEnd = ColorUtils.compositeOver(ColorUtils.withAlpha(tintColor, 20), -233695184);
                    } else {
                        fillStart = dark ? -232115374 : -1;
                        fillEnd = dark ? -233563600 : -1511945;
                    }
                    if (!dark) {
                        strokeStart = -1;
                    }
                    strokeEnd = dark ? 352321535 : 857352794;
                    if (dark) {
                        highlightStart = 620756991;
                    } else {
                        highlightStart = -1711276033;
                    }
                }
            } else {
                fillStart = dark ? -231328704 : -1;
                fillEnd = dark ? -233170396 : -921878;
                if (!dark) {
                    strokeStart = -1;
                }
                strokeEnd = dark ? 352321535 : 857352794;
                if (dark) {
                    highlightStart = 654311423;
                } else {
                    highlightStart = -1711276033;
                }
            }
            // Any nonzero tint outside style 3 replaces the stroke colors chosen above with
            // tint-based ones.
            if (tintColor != 0 && buttonStyle != 3) {
                strokeStart = ColorUtils.withAlpha(ColorUtil.blend(tintColor, 0.25f, -1), dark ? 230 : 179);
                strokeEnd = ColorUtils.withAlpha(tintColor, dark ? 128 : 102);
            }
            Shader.TileMode tileMode = Shader.TileMode.CLAMP;
            // Every gradient runs vertically across the content rect, which is why they are all
            // rebuilt on each bounds change.
            this.fillPaint.setShader(new LinearGradient(0.0f, top, 0.0f, bottom, fillStart, fillEnd, tileMode));
            this.strokePaint.setShader(new LinearGradient(0.0f, top, 0.0f, bottom, strokeStart, strokeEnd, tileMode));
            float contentHeight = bottom - top;
            // The highlight gradient ends at 48% of the height, and the bottom shade covers the
            // lowest 30%, e.g. 32.6 px and 20.4 px of a 68 px tall content rect.
            this.highlightPaint.setShader(new LinearGradient(0.0f, top, 0.0f, (0.48f * contentHeight) + top, highlightStart, 16777215, tileMode));
            int shadeEnd = dark ? 1291845632 : 337259098;
            this.bottomShadePaint.setShader(new LinearGradient(0.0f, bottom - contentHeight * 0.3f, 0.0f, bottom, 0, shadeEnd, tileMode));
            Paint paint = this.overlayPaint;
            if (buttonStyle == 1 && dark) {
                paint.setShader(new RadialGradient(rectF.centerX(), bottom, Math.max(rectF.width(), rectF.height()) * 0.8f, 872389184, 16751168, tileMode));
            } else {
                paint.setShader(null);
            }
            if (tintedDark) {
                // The focus ring color is set only here, for tinted dark buttons, which are the
                // only ones draw gives rings.
                this.focusPaint.setColor(ColorUtils.withAlpha(tintColor, buttonStyle == 3 ? 46 : 36));
            }
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final boolean onStateChange(int[] stateSet) {
        boolean isPressed;
        // Looks for one specific state attribute id; the button counts as pressed only when that
        // id is present.
        int length = stateSet.length;
        int index = 0;
        while (true) {
            if (index >= length) {
                isPressed = false;
                break;
            } else if (stateSet[index] == 16842919) {
                isPressed = true;
                break;
            } else {
                index++;
            }
        }
        // Returns false with no redraw when the pressed flag is unchanged; otherwise it stores the
        // new flag, invalidates and reports a change.
        if (isPressed == this.pressed) {
            return false;
        }
        this.pressed = isPressed;
        invalidateSelf();
        return true;
    }

    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int alpha) {
        // Alpha reaches only the fill, stroke and highlight paints.
        this.fillPaint.setAlpha(alpha);
        this.strokePaint.setAlpha(alpha);
        this.highlightPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
        // The filter is applied to the fill paint alone.
        this.fillPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }
}
