/*
 * Custom view that draws one of 21 line icons (types 0 to 20) whose paths the constructor builds
 * once on a 24x24 unit grid. onDraw centres that path and scales it to the view. When selected is
 * true, it first draws a radial glow, a rounded gradient tile and a gradient border, and it uses a
 * larger, accent-shaded icon. The shaders for this decoration are cached and rebuilt only when the
 * view's size changes. The view is clickable and focusable with the theme's borderless ripple, and
 * it is drawn at 35% opacity while disabled.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.TypedValue;
import android.view.View;

import com.system.launcher.ios14.R;

public final class IconView extends View {
    /**
     * Paints the icon path. Its shader is set only while selected, and its style becomes
     * FILL_AND_STROKE only for type 13, during a single draw.
     */
    public final Paint strokePaint = new Paint(1);
    /**
     * Icon geometry in 24-unit coordinates; onDraw never rebuilds it and only scales it through
     * the canvas matrix.
     */
    public final Path path = new Path();
    public final Paint glowPaint;
    public final Paint gradientPaint;
    public final Paint borderPaint;
    /**
     * Inner tile: the centred square of side min, inset on every side by 17% of min; it is also
     * used to size the selected icon.
     */
    public final RectF bounds;
    /**
     * onDraw checks this byte copy; the constructor's switch uses the int argument.
     */
    public final byte iconType;
    /**
     * Truncated square side used when the shaders were last built; -1 means no valid cache.
     */
    public int lastSize;
    /**
     * Switches onDraw between plain and decorated drawing; assigning it does not by itself redraw
     * the view.
     */
    public boolean selected;
    /**
     * Together with lastHeight, this is the view size at the last shader build, because the shader
     * centres depend on it.
     */
    private int lastWidth;
    private int lastHeight;

    /**
     * Draws in two phases: the optional selected decoration, then the icon path, centred and
     * scaled from 24-unit space.
     */
    @Override
    public void onDraw(Canvas canvas) {
        // Side of the largest centred square. The glow, the tile and the icon size are all derived
        // from it.
        float min = Math.min((float) getWidth(), (float) getHeight());
        float mainSize = min;
        if (selected) {
            // The cache key is this truncated size plus the view's width and height. Dark mode and
            // the accent colour are read again only when these change, and lastSize starts at -1 so
            // the first selected draw builds the shaders.
            int wh = (int) min;
            // Shaders depend on the size and centre, so they are rebuilt only when these change
            if (lastSize != wh || lastWidth != getWidth() || lastHeight != getHeight()) {
                Context cx = getContext();
                boolean isDarkMode = ThemeUtils.isDarkTheme(cx);
                int accent = cx.getColor(R.color.tg_accent);
                float mw = (float) getWidth() / 2.0f;
                float mh = (float) getHeight() / 2.0f;
                float r = min / 2.0f;
                // The glow runs from the centre out to radius r with stops at 0, 0.6 and 1.0. Dark
                // mode raises the alphas (153 and 64, against 64 and 26), and the last stop is
                // colour 0, which is fully transparent, so the glow fades out at the square's
                // edge.
                glowPaint.setShader(new RadialGradient(mw, mh, r, new int[]{ColorUtils.withAlpha(accent, isDarkMode ? 153 : 64), ColorUtils.withAlpha(-13712202, isDarkMode ? 64 : 26), 0}, new float[]{0.0f, 0.6f, 1.0f}, Shader.TileMode.CLAMP));
                float inset = min * 0.17f;
                // Example: a 100x60 view gives min 60, r 30 and inset 10.2, so bounds becomes
                // (30.2, 10.2, 69.8, 49.8).
                bounds.set((mw - r) + inset, (mh - r) + inset, (mw + r) - inset, (mh + r) - inset);
                float top = bounds.top;
                float bot = bounds.bottom;
                int gradientStart = isDarkMode ? -1942732678 : -218103809;
                int gradientEnd = isDarkMode ? 1712988742 : -639177480;
                // A vertical gradient that spans only the tile's height; dark mode selects the
                // pair of end colours.
                gradientPaint.setShader(new LinearGradient(0.0f, top, 0.0f, bot, gradientStart, gradientEnd, Shader.TileMode.CLAMP));
                borderPaint.setStyle(Paint.Style.STROKE);
                // The border is stroked 1dp wide, converted to pixels for this context.
                borderPaint.setStrokeWidth(DisplayUtils.dpToPx(1.0f, cx));
                borderPaint.setShader(new LinearGradient(0.0f, bounds.top, 0.0f, bounds.bottom, isDarkMode ? -2130706433 : -1, isDarkMode ? 452984831 : 857352794, Shader.TileMode.CLAMP));
                // These coordinates are in the path's 24-unit space, because the canvas is scaled
                // before the path is drawn. The gradient therefore grows with the icon, and its
                // three colours are spaced evenly because the positions are null.
                strokePaint.setShader(new LinearGradient(0.0f, 4.0f, 24.0f, 20.0f, new int[]{-10493454, accent, -5669633}, (float[]) null, Shader.TileMode.CLAMP));
                this.lastSize = wh;
                this.lastWidth = getWidth();
                this.lastHeight = getHeight();
            }
            // The glow circle exactly fills the centred square of side min.
            canvas.drawCircle((float) getWidth() / 2.0f, (float) getHeight() / 2.0f, min / 2.0f, glowPaint);
            // The corner radius is 20% of min, so 12 px for the 100x60 example.
            canvas.drawRoundRect(bounds, min * 0.2f, min * 0.2f, gradientPaint);
            canvas.drawRoundRect(bounds, min * 0.2f, min * 0.2f, borderPaint);
            // The selected icon fills 82% of the tile width: 39.6 * 0.82 = 32.47 px in the
            // example.
            mainSize = bounds.width() * 0.82f;
        } else {
            // Clearing the shader lets the paint's plain text colour show. Resetting lastSize
            // forces a rebuild the next time the view is selected, even if its size is unchanged.
            strokePaint.setShader(null);
            this.lastSize = -1;
        }
        // An unselected icon is capped at 24dp. Example: at 2 px per dp in a 100x60 view, size is
        // min(60, 48) = 48.
        float size = this.selected ? mainSize : Math.min(mainSize, DisplayUtils.dpToPx(24.0f, getContext()));
        // Icon paths are defined on a 24x24 grid
        float density = size / 24.0f;
        // save and restore keep the translate and scale from affecting later drawing on this
        // canvas.
        canvas.save();
        // Offsets by half the free space so the size x size icon box is centred in the view.
        canvas.translate(((float) getWidth() - size) / 2.0f, ((float) getHeight() - size) / 2.0f);
        canvas.scale(density, density);
        // The width is in path units and so scales too: 1.9 units at density 2 gives a 3.8 px
        // line.
        strokePaint.setStrokeWidth(this.selected ? 1.7f : 1.9f);
        // Type 13 is filled as well as stroked. The style is put back to STROKE right after
        // drawing, so the next draw starts from stroke again.
        if (iconType == 13) {
            strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        canvas.drawPath(path, strokePaint);
        strokePaint.setStyle(Paint.Style.STROKE);
        canvas.restore();
    }

    /**
     * Configures the paints and the ripple background, then fills path according to iconType.
     * Types outside 0 to 20 leave path empty, so only the selected decoration, if any, is drawn.
     */
    public IconView(Context cx, int iconType) {
        super(cx);
        // Scratch rectangle for the rounded rectangles and the arc; the path copies its geometry,
        // so the rectangle is not kept.
        RectF rect = new RectF();
        this.glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.gradientPaint = new Paint(1);
        this.borderPaint = new Paint(1);
        this.bounds = new RectF();
        // Starting at -1 guarantees that the first selected draw builds the shaders.
        this.lastSize = -1;
        this.iconType = (byte) iconType;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setColor(cx.getColor(R.color.tg_text_primary));
        TypedValue outValue = new TypedValue();
        // With resolveRefs set to true, outValue.resourceId holds the theme's borderless
        // selectable background drawable.
        cx.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true);
        setBackgroundResource(outValue.resourceId);
        setClickable(true);
        setFocusable(true);

        // Every shape uses coordinates in the 0 to 24 box. Each moveTo starts a separate open
        // stroke, and the round caps and joins set above smooth the line ends.
        switch (iconType) {
            case 0:
                path.moveTo(9.0f, 6.0f);
                path.lineTo(5.0f, 10.0f);
                path.lineTo(9.0f, 14.0f);
                path.moveTo(5.0f, 10.0f);
                path.lineTo(14.0f, 10.0f);
                path.cubicTo(17.5f, 10.0f, 20.0f, 12.5f, 20.0f, 15.0f);
                path.cubicTo(20.0f, 17.5f, 17.5f, 19.0f, 14.0f, 19.0f);
                path.lineTo(10.0f, 19.0f);
                break;
            case 1:
                path.moveTo(15.0f, 6.0f);
                path.lineTo(19.0f, 10.0f);
                path.lineTo(15.0f, 14.0f);
                path.moveTo(19.0f, 10.0f);
                path.lineTo(10.0f, 10.0f);
                path.cubicTo(6.5f, 10.0f, 4.0f, 12.5f, 4.0f, 15.0f);
                path.cubicTo(4.0f, 17.5f, 6.5f, 19.0f, 10.0f, 19.0f);
                path.lineTo(14.0f, 19.0f);
                break;
            case 2:
                path.moveTo(12.0f, 4.0f);
                path.lineTo(12.0f, 15.0f);
                path.moveTo(7.5f, 10.5f);
                path.lineTo(12.0f, 15.0f);
                path.lineTo(16.5f, 10.5f);
                path.moveTo(5.0f, 15.0f);
                path.lineTo(5.0f, 19.0f);
                path.lineTo(19.0f, 19.0f);
                path.lineTo(19.0f, 15.0f);
                break;
            case 3:
                // Three circles of radius 2.5. The two links start and end about 2.5 units from
                // the circle centres, for example (9.2, 10.8) is sqrt(4.84 + 1.44) = 2.51 from (7,
                // 12), so they meet the circle edges.
                path.addCircle(17.0f, 6.0f, 2.5f, Path.Direction.CW);
                path.addCircle(7.0f, 12.0f, 2.5f, Path.Direction.CW);
                path.addCircle(17.0f, 18.0f, 2.5f, Path.Direction.CW);
                path.moveTo(9.2f, 10.8f);
                path.lineTo(14.8f, 7.2f);
                path.moveTo(9.2f, 13.2f);
                path.lineTo(14.8f, 16.8f);
                break;
            // Two 14-unit strokes that cross at the grid centre (12, 12).
            case 4:
                path.moveTo(12.0f, 5.0f);
                path.lineTo(12.0f, 19.0f);
                path.moveTo(5.0f, 12.0f);
                path.lineTo(19.0f, 12.0f);
                break;
            case 5:
                path.moveTo(4.5f, 7.0f);
                path.lineTo(19.5f, 7.0f);
                path.moveTo(9.5f, 7.0f);
                path.lineTo(10.0f, 4.5f);
                path.lineTo(14.0f, 4.5f);
                path.lineTo(14.5f, 7.0f);
                path.moveTo(6.5f, 7.0f);
                path.lineTo(7.5f, 19.5f);
                path.lineTo(16.5f, 19.5f);
                path.lineTo(17.5f, 7.0f);
                path.moveTo(10.5f, 10.5f);
                path.lineTo(10.5f, 16.0f);
                path.moveTo(13.5f, 10.5f);
                path.lineTo(13.5f, 16.0f);
                break;
            case 6:
                // A rounded rectangle with a polyline and a small circle of radius 1.5 inside it.
                rect.set(3.5f, 5.0f, 20.5f, 19.0f);
                path.addRoundRect(rect, 2.5f, 2.5f, Path.Direction.CW);
                path.moveTo(4.0f, 17.0f);
                path.lineTo(9.0f, 11.5f);
                path.lineTo(13.0f, 15.5f);
                path.lineTo(15.5f, 13.0f);
                path.lineTo(20.0f, 17.5f);
                path.addCircle(15.5f, 9.0f, 1.5f, Path.Direction.CW);
                break;
            case 7:
                path.moveTo(5.0f, 12.5f);
                path.lineTo(10.0f, 17.5f);
                path.lineTo(19.0f, 7.0f);
                break;
            // Two diagonals that cross at (12, 12).
            case 8:
                path.moveTo(6.0f, 6.0f);
                path.lineTo(18.0f, 18.0f);
                path.moveTo(18.0f, 6.0f);
                path.lineTo(6.0f, 18.0f);
                break;
            case 9:
                // The arc has centre (12, 12) and radius 7. It starts at -60 degrees, near (15.5,
                // 5.94), and sweeps 300 degrees, which leaves a 60-degree gap; the corner mark
                // drawn next sits at x = 15.5, next to that start point.
                rect.set(5.0f, 5.0f, 19.0f, 19.0f);
                path.addArc(rect, -60.0f, 300.0f);
                path.moveTo(15.5f, 3.5f);
                path.lineTo(15.5f, 6.9f);
                path.lineTo(19.0f, 6.9f);
                break;
            case 10:
                path.moveTo(12.0f, 3.5f);
                path.lineTo(12.0f, 20.5f);
                path.moveTo(9.0f, 7.0f);
                MathUtil.addCurve(4.0f, 17.0f, 9.0f, 17.0f, path);
                path.moveTo(15.0f, 7.0f);
                MathUtil.addCurve(20.0f, 17.0f, 15.0f, 17.0f, path);
                break;
            case 11:
                path.moveTo(5.0f, 19.0f);
                path.lineTo(5.5f, 15.5f);
                path.lineTo(15.5f, 5.5f);
                MathUtil.addCurve(18.5f, 8.5f, 8.5f, 18.5f, path);
                path.moveTo(13.5f, 7.5f);
                path.lineTo(16.5f, 10.5f);
                break;
            case 12:
                path.moveTo(4.0f, 7.0f);
                path.lineTo(8.0f, 7.0f);
                path.cubicTo(13.0f, 7.0f, 11.0f, 17.0f, 16.0f, 17.0f);
                path.lineTo(20.0f, 17.0f);
                path.moveTo(4.0f, 17.0f);
                path.lineTo(8.0f, 17.0f);
                path.cubicTo(13.0f, 17.0f, 11.0f, 7.0f, 16.0f, 7.0f);
                path.lineTo(20.0f, 7.0f);
                path.moveTo(17.5f, 4.5f);
                path.lineTo(20.0f, 7.0f);
                path.lineTo(17.5f, 9.5f);
                path.moveTo(17.5f, 14.5f);
                path.lineTo(20.0f, 17.0f);
                path.lineTo(17.5f, 19.5f);
                break;
            // The only type that onDraw fills as well as strokes.
            case 13:
                path.moveTo(8.0f, 5.0f);
                MathUtil.addCurve(19.0f, 12.0f, 8.0f, 19.0f, path);
                break;
            case 14:
                path.moveTo(19.5f, 4.5f);
                path.lineTo(11.0f, 13.0f);
                path.moveTo(11.0f, 13.0f);
                path.cubicTo(8.0f, 12.0f, 6.0f, 14.0f, 6.0f, 16.0f);
                path.cubicTo(6.0f, 18.0f, 5.0f, 19.0f, 4.0f, 19.5f);
                path.cubicTo(8.0f, 20.5f, 12.0f, 19.0f, 11.0f, 13.0f);
                break;
            case 15:
                // A rounded square from 4 to 20, split into four quarters by two lines through 12.
                rect.set(4.0f, 4.0f, 20.0f, 20.0f);
                path.addRoundRect(rect, 2.0f, 2.0f, Path.Direction.CW);
                path.moveTo(12.0f, 4.0f);
                path.lineTo(12.0f, 20.0f);
                path.moveTo(4.0f, 12.0f);
                path.lineTo(20.0f, 12.0f);
                break;
            case 16:
                // The vertical line runs from 3 to 21, so it sticks out 2 units past the
                // rectangle's top and bottom edges at 5 and 19.
                rect.set(4.0f, 5.0f, 20.0f, 19.0f);
                path.addRoundRect(rect, 2.0f, 2.0f, Path.Direction.CW);
                path.moveTo(12.0f, 3.0f);
                path.lineTo(12.0f, 21.0f);
                path.moveTo(14.5f, 9.0f);
                path.lineTo(17.5f, 12.0f);
                path.lineTo(14.5f, 15.0f);
                break;
            case 17:
                path.moveTo(5.0f, 7.0f);
                path.lineTo(5.0f, 5.0f);
                path.lineTo(19.0f, 5.0f);
                path.lineTo(19.0f, 7.0f);
                path.moveTo(12.0f, 5.0f);
                path.lineTo(12.0f, 19.0f);
                path.moveTo(9.0f, 19.0f);
                path.lineTo(15.0f, 19.0f);
                break;
            case 18:
                path.moveTo(3.5f, 7.0f);
                path.lineTo(3.5f, 18.0f);
                path.lineTo(20.5f, 18.0f);
                path.lineTo(20.5f, 8.5f);
                path.lineTo(11.5f, 8.5f);
                MathUtil.addCurve(9.5f, 6.0f, 4.5f, 6.0f, path);
                break;
            case 19:
                path.moveTo(3.5f, 12.0f);
                path.lineTo(20.5f, 12.0f);
                path.moveTo(7.0f, 9.0f);
                MathUtil.addCurve(17.0f, 4.0f, 17.0f, 9.0f, path);
                path.moveTo(7.0f, 15.0f);
                MathUtil.addCurve(17.0f, 20.0f, 17.0f, 15.0f, path);
                break;
            case 20:
                // A rounded square from 8.5 to 19.5, plus a partial outline of the square 4.5 to
                // 15.5: its full top and left edges, with the right and bottom edges cut to 1-unit
                // stubs.
                rect.set(8.5f, 8.5f, 19.5f, 19.5f);
                path.addRoundRect(rect, 2.0f, 2.0f, Path.Direction.CW);
                path.moveTo(15.5f, 5.5f);
                path.lineTo(15.5f, 4.5f);
                path.lineTo(4.5f, 4.5f);
                path.lineTo(4.5f, 15.5f);
                path.lineTo(5.5f, 15.5f);
                break;
            // Unknown types keep an empty path.
            default:
                break;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Alpha applies to the whole view, including the ripple background and any decoration.
        setAlpha(enabled ? 1.0f : 0.35f);
    }
}
