/*
 * Draws a round category badge: a circle filled with a radial gradient of the category colour, a
 * translucent oval highlight over its upper part, and a white glyph with a shadow chosen by
 * category name. onBoundsChange builds both gradient shaders and the highlight oval from the
 * current bounds, and draw relies on them, so bounds must be set before drawing for the shading to
 * appear. Glyph paths are built in a 24 by 24 design space the first time a category is drawn.
 * They are then stored in CategoryData.paths, shared by every instance with the same category.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public final class CategoryIcon extends Drawable {
    /**
     * Index into CategoryData.colors, paths and names, so it must be valid for all three arrays;
     * an out-of-range value already fails in the constructor.
     */
    public final int category;
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF ovalBounds = new RectF();

    public CategoryIcon(int category) {
        this.category = category;
        fillPaint.setColor(CategoryData.colors[category]);
        iconPaint.setColor(Color.WHITE);
        // Soft drop shadow under the glyph: blur radius 1.5, shifted one pixel down, in black with
        // alpha 0x40 out of 0xFF.
        iconPaint.setShadowLayer(1.5f, 0f, 1f, 0x40000000);
    }

    @Override
    public final void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // With empty bounds, the shaders and oval from the previous bounds (or none at all) stay
        // in place.
        if (bounds.isEmpty()) {
            return;
        }
        // The radius comes from the shorter side, so the circle fits non-square bounds; 48 by 40
        // bounds give a radius of 20.
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        float centerX = bounds.exactCenterX();
        float centerY = bounds.exactCenterY();
        int color = CategoryData.colors[category];
        // The gradient centre sits 0.35r left of and 0.40r above the circle centre, with reach
        // 1.6r. The colour shaded by +0.35 is at that point, the plain colour is halfway out and
        // the colour shaded by -0.30 is at the rim; CLAMP holds the last colour beyond it.
        RadialGradient fillGradient = new RadialGradient(
                centerX - radius * 0.35f,
                centerY - radius * 0.40f,
                radius * 1.6f,
                new int[]{
                        ColorShadeUtils.shade(0.35f, color),
                        color,
                        ColorShadeUtils.shade(-0.30f, color),
                },
                new float[]{0f, 0.5f, 1f},
                Shader.TileMode.CLAMP
        );
        fillPaint.setShader(fillGradient);
        // The highlight oval is 1.24r wide and runs from 0.90r to 0.05r above the centre; with r =
        // 20 it spans x ±12.4 and y from centre-18 to centre-1.
        float highlightHalfWidth = radius * 0.62f;
        ovalBounds.set(centerX - highlightHalfWidth, centerY - radius * 0.90f,
                centerX + highlightHalfWidth, centerY - radius * 0.05f);
        // Both x values are 0, so the shading changes only vertically: 0x4D white at the oval top
        // fading to fully transparent at its bottom.
        LinearGradient highlightGradient = new LinearGradient(
                0f,
                ovalBounds.top,
                0f,
                ovalBounds.bottom,
                0x4DFFFFFF,
                0x00FFFFFF,
                Shader.TileMode.CLAMP
        );
        highlightPaint.setShader(highlightGradient);
    }

    @Override
    public final void draw(Canvas canvas) {
        // Radius and centre are worked out again here the same way as in onBoundsChange, so the
        // circle and the stored oval stay aligned.
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        float centerX = bounds.exactCenterX();
        float centerY = bounds.exactCenterY();
        canvas.drawCircle(centerX, centerY, radius, fillPaint);
        canvas.drawOval(ovalBounds, highlightPaint);
        canvas.save();
        // Maps the 24-unit glyph box to 60% of the diameter: r = 20 gives 0.6 * 40 / 24 = 1.0. The
        // translate then puts design point (12, 12) on the circle centre.
        float scale = 0.60f * radius * 2f / 24f;  // Use 60% of circle as icon size
        canvas.translate(centerX - 12f * scale, centerY - 12f * scale);
        canvas.scale(scale, scale);
        Path icon = CategoryData.paths[category];
        // Built on first draw and shared afterwards, so any change to a glyph shape only takes
        // effect for categories not yet drawn.
        if (icon == null) {
            icon = new Path();
            Path.Direction CW = Path.Direction.CW;
            // The choice goes by the category's name; any name not listed falls to the three-dot
            // default.
            switch (CategoryData.names[category]) {
                case "food": {
                    // Fork
                    icon.addRect(6.5f, 4f, 7.6f, 10f, CW);
                    icon.addRect(8.5f, 4f, 9.5f, 10f, CW);
                    icon.addRect(10.4f, 4f, 11.5f, 10f, CW);
                    icon.addRoundRect(new RectF(6.5f, 9f, 11.5f, 11.5f), 1f, 1f, CW);
                    icon.addRect(8.3f, 11f, 9.7f, 20f, CW);
                    // Knife
                    icon.addRoundRect(new RectF(14f, 4f, 17f, 13f), 1.5f, 1.5f, CW);
                    icon.addRect(14.8f, 12f, 16.2f, 20f, CW);
                    break;
                }
                case "groceries": {
                    // Basket
                    icon.moveTo(3.5f, 10f);
                    icon.lineTo(20.5f, 10f);
                    MathUtil.addCurve(18.5f, 19f, 5.5f, 19f, icon);
                    // Handle
                    icon.addRect(7f, 5f, 8.5f, 10f, CW);
                    icon.addRect(15.5f, 5f, 17f, 10f, CW);
                    icon.addRect(7f, 4.5f, 17f, 6f, CW);
                    break;
                }
                case "home": {
                    // Roof
                    icon.moveTo(2.5f, 11.5f);
                    MathUtil.addCurve(12f, 3.5f, 21.5f, 11.5f, icon);
                    // Walls
                    icon.addRect(5.5f, 11f, 10.5f, 20f, CW);
                    icon.addRect(13.5f, 11f, 18.5f, 20f, CW);
                    // Lintel
                    icon.addRect(10f, 11f, 14f, 14f, CW);
                    break;
                }
                case "education": {
                    // Hat
                    icon.moveTo(1.5f, 9.5f);
                    icon.lineTo(12f, 4.5f);
                    MathUtil.addCurve(22.5f, 9.5f, 12f, 14.5f, icon);
                    // Bottom
                    icon.moveTo(6f, 12f);
                    icon.lineTo(12f, 15f);
                    icon.lineTo(18f, 12f);
                    icon.lineTo(18f, 17f);
                    MathUtil.addCurve(12f, 19.5f, 6f, 17f, icon);
                    // Tassel
                    icon.addRect(20f, 10f, 21.2f, 16f, CW);
                    break;
                }
                case "travel": {
                    // Plane body
                    icon.addRoundRect(new RectF(10.8f, 2.5f, 13.2f, 20f), 1.2f, 1.2f, CW);
                    // Plane wing
                    icon.moveTo(2.5f, 13.5f);
                    icon.lineTo(12f, 8f);
                    icon.lineTo(21.5f, 13.5f);
                    icon.lineTo(21.5f, 15f);
                    MathUtil.addCurve(12f, 12f, 2.5f, 15f, icon);
                    // Tail
                    icon.moveTo(8f, 20.5f);
                    MathUtil.addCurve(12f, 17f, 16f, 20.5f, icon);
                    break;
                }
                case "health": {
                    // Cross
                    icon.addRoundRect(new RectF(9.5f, 4f, 14.5f, 20f), 1.2f, 1.2f, CW);
                    icon.addRoundRect(new RectF(4f, 9.5f, 20f, 14.5f), 1.2f, 1.2f, CW);
                    break;
                }
                case "fun": {
                    // Draw a star
                    for (int i = 0; i < 10; i++) {
                        double angle = MathUtil.stepAngle(i, Math.PI, 5.0, Math.PI / 2);
                        double distance = i % 2 == 0 ? 9f : 3.8f;
                        float x = 12f + (float) (distance * Math.cos(angle));
                        float y = 12.6f - (float) (distance * Math.sin(angle));
                        if (i == 0) {
                            icon.moveTo(x, y);
                        } else {
                            icon.lineTo(x, y);
                        }
                    }
                    // Closes the star from the tenth vertex back to the first.
                    icon.close();
                    break;
                }
                case "transport":
                    // Car top
                    icon.moveTo(6.5f, 7f);
                    icon.lineTo(17.5f, 7f);
                    icon.lineTo(19.5f, 11f);
                    icon.lineTo(4.5f, 11f);
                    icon.close();
                    // Car body
                    icon.addRoundRect(new RectF(3f, 10.5f, 21f, 16.5f), 2f, 2f, CW);
                    // Wheels
                    icon.addCircle(7.5f, 17f, 2.2f, CW);
                    icon.addCircle(16.5f, 17f, 2.2f, CW);
                    break;
                case "shopping":
                    // Bag
                    icon.addRoundRect(new RectF(4.5f, 8f, 19.5f, 20.5f), 2f, 2f, CW);
                    // Handle
                    icon.addRect(8f, 4f, 9.5f, 8.5f, CW);
                    icon.addRect(14.5f, 4f, 16f, 8.5f, CW);
                    icon.addRect(8f, 3.5f, 16f, 5f, CW);
                    break;
                case "gift":
                    // Gift box
                    icon.addRect(4f, 11f, 11f, 20f, CW);
                    icon.addRect(13f, 11f, 20f, 20f, CW);
                    icon.addRect(3f, 7.5f, 11f, 10.2f, CW);
                    icon.addRect(13f, 7.5f, 21f, 10.2f, CW);
                    // Ribbon
                    icon.addCircle(9.5f, 5.5f, 2f, CW);
                    icon.addCircle(14.5f, 5.5f, 2f, CW);
                    break;
                case "salary":
                    // Cash bill
                    icon.setFillType(Path.FillType.EVEN_ODD);
                    icon.addRoundRect(new RectF(2f, 6.5f, 22f, 17.5f), 1.5f, 1.5f, CW);
                    // Center circle
                    icon.addCircle(12f, 12f, 3f, CW);
                    break;
                case "business":
                    // Open briefcase
                    icon.setFillType(Path.FillType.EVEN_ODD);
                    icon.addRoundRect(new RectF(3f, 8f, 21f, 19.5f), 2f, 2f, CW);
                    icon.addRect(3f, 12.5f, 21f, 13.5f, CW);
                    icon.addRoundRect(new RectF(8.5f, 4f, 15.5f, 8.5f), 1.5f, 1.5f, CW);
                    icon.addRect(10f, 5.5f, 14f, 8.5f, CW);
                    break;
                case "income":
                    // Plus sign
                    icon.addRoundRect(new RectF(10.5f, 4f, 13.5f, 20f), 1.2f, 1.2f, CW);
                    icon.addRoundRect(new RectF(4f, 10.5f, 20f, 13.5f), 1.2f, 1.2f, CW);
                    break;
                default:
                    icon.addCircle(6f, 12f, 2.2f, CW);
                    icon.addCircle(12f, 12f, 2.2f, CW);
                    icon.addCircle(18f, 12f, 2.2f, CW);
                    break;
            }
            // Stored so later draws, and other instances with this category, reuse the same path.
            CategoryData.paths[category] = icon;
        }
        canvas.drawPath(icon, iconPaint);
        // Undoes the translate and scale so later drawing on this canvas is unaffected.
        canvas.restore();
    }

    @Override
    public final void setAlpha(int alpha) {
        // Alpha goes to all three paints so the whole badge fades together.
        fillPaint.setAlpha(alpha);
        highlightPaint.setAlpha(alpha);
        iconPaint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        // Only the circle fill is filtered; the highlight and glyph keep their colours.
        fillPaint.setColorFilter(colorFilter);
    }

    @Override
    public final int getOpacity() {
        // Translucent because the area outside the circle is left transparent and the highlight is
        // partly see-through.
        return PixelFormat.TRANSLUCENT;
    }
}
