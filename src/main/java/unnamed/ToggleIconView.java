/*
 * Draws a circular toggle with a line icon chosen by iconType, shown on or off from config.enabled
 * at that index. The icon path and the size-dependent paints are built in onDraw and kept until
 * the smaller of width and height changes, tracked in lastSize. Each draw stacks an optional glow,
 * a ring, an inner circle and the icon path.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.view.View;

import com.system.launcher.ios14.R;

public final class ToggleIconView extends View {

    /**
     * Starts at zero, so the first draw at a nonzero size builds the path; at size zero nothing is
     * built and the paints keep their defaults.
     */
    public int lastSize;
    public final SleepSoundsView config;
    public final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint accentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path iconPath = new Path();
    /**
     * Picks the icon shape and also indexes config.enabled, so it must lie within that array.
     */
    public final int iconType;

    public ToggleIconView(SleepSoundsView config, Context context, int iconType) {
        super(context);
        this.config = config;
        this.iconType = iconType;

        this.iconPaint.setStyle(Paint.Style.STROKE);
        this.iconPaint.setStrokeCap(Paint.Cap.ROUND);
        this.iconPaint.setStrokeJoin(Paint.Join.ROUND);
        this.iconPaint.setStrokeWidth(config.dp(2.2F));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int minOf = Math.min(this.getWidth(), this.getHeight());
        int colorInt = this.getContext().getColor(R.color.tg_accent);

        // The icon path and paints only depend on the size, so they are rebuilt when it changes.
        if (minOf != this.lastSize) {
            float size = (float) minOf;
            this.iconPath.reset();
            // Icons are inset by 22% of size on each side; for a 100px view start is 22 and end is
            // 78.
            float start = 0.22F * size;
            float end = size - start;
            switch (this.iconType) {
                // Four short strokes, each running down 30% of size and 8% of size to the left
                // from its start point.
                case 0:
                    for (int i = 0; i < 4; ++i) {
                        float x = MathUtils3.chainedMulAdd(i, 0.27F, 0.1F, end - start, start);
                        float y = MathUtil.scaleOffset(i % 2, size, 0.18F, start);
                        this.iconPath.moveTo(x, y);
                        this.iconPath.lineTo(x - size * 0.08F, size * 0.3F + y);
                    }
                    break;
                // Type 1 draws two wavy lines of two waves with a larger amplitude, type 3 three
                // flatter lines of three waves. For size 100 and type 1 the lines sit at y 42 and
                // 62, each wave 28 wide and 9 high.
                case 1:
                case 3:
                    boolean twoLines = this.iconType == 1;

                    for (int line = 0; line < (twoLines ? 2 : 3); ++line) {
                        float lineY = line * size * (twoLines ? 0.2F : 0.15F) + (twoLines ? 0.42F : 0.35F) * size;
                        this.iconPath.moveTo(start, lineY);
                        float amplitude = (twoLines ? 0.09F : 0.05F) * size;
                        int waves;
                        if (twoLines) {
                            waves = 2;
                        } else {
                            waves = 3;
                        }

                        float waveWidth = (end - start) / waves;

                        for (int wave = 0; wave < waves; ++wave) {
                            float waveStart = wave * waveWidth + start;
                            this.iconPath.quadTo(waveWidth / 4.0F + waveStart, lineY - amplitude, waveWidth / 2.0F + waveStart, lineY);
                            this.iconPath.quadTo(waveWidth * 3.0F / 4.0F + waveStart, lineY + amplitude, waveStart + waveWidth, lineY);
                        }
                    }
                    break;
                // Three horizontal strokes at 38%, 52% and 66% of size; the top and bottom ones
                // end in curved hooks.
                case 2:
                    float topY = 0.38F * size;
                    this.iconPath.moveTo(start, topY);
                    this.iconPath.lineTo(size * 0.62F, topY);
                    float hookY = size * 0.78F;
                    this.iconPath.quadTo(size * 0.8F, topY, hookY, size * 0.26F);
                    float middleY = size * 0.52F;
                    this.iconPath.moveTo(start, middleY);
                    this.iconPath.lineTo(end, middleY);
                    float bottomY = size * 0.66F;
                    this.iconPath.moveTo(start, bottomY);
                    this.iconPath.lineTo(size * 0.55F, bottomY);
                    this.iconPath.quadTo(size * 0.72F, bottomY, size * 0.7F, hookY);
                    break;
                // A circle of radius 30% of size, plus three curves from the center spaced 120
                // degrees apart, each ending 1.2 radians past its start angle.
                case 4:
                    float center = size / 2.0F;
                    this.iconPath.addCircle(center, center, size * 0.3F, Path.Direction.CW);

                    for (int petal = 0; petal < 3; ++petal) {
                        double angle = petal * 2 * 3.141592653589793 / 3.0;
                        this.iconPath.moveTo(center, center);
                        double controlAngle = angle + 0.6;
                        double endAngle = angle + 1.2;
                        this.iconPath.quadTo((float) (Math.cos(controlAngle) * size * 0.25 + center),
                                (float) (Math.sin(controlAngle) * size * 0.25 + center),
                                (float) (Math.cos(endAngle) * size * 0.25999999046325684 + center),
                                (float) (Math.sin(endAngle) * size * 0.25999999046325684 + center));
                    }
                    break;
                // Any other type draws a zigzag across the inset width: 12 segments for type 5, 8
                // for type 6, otherwise 5.
                default:
                    int segments;
                    if (this.iconType == 5) {
                        segments = 12;
                    } else if (this.iconType == 6) {
                        segments = 8;
                    } else {
                        segments = 5;
                    }
                    float midY = size / 2.0F;
                    this.iconPath.moveTo(start, midY);

                    for (int segment = 1; segment <= segments; ++segment) {
                        float pointX = (end - start) * segment / segments + start;
                        int direction = segment % 2 == 0 ? -1 : 1;
                        // Odd segments sit below midY and even ones above, by 8%, 13% or 18% of
                        // size picked by (segment*7+iconType)%3; for type 5, segment 1 gives
                        // (7+5)%3=0, so y is midY plus 8% of size.
                        float pointY = ((segment * 7 + this.iconType) % 3 * 0.1F / 2.0F + 0.08F) * (direction * size) + midY;
                        // The last point returns to midY so the zigzag ends level with where it
                        // started.
                        if (segment == segments) {
                            pointY = midY;
                        }

                        this.iconPath.lineTo(pointX, pointY);
                    }
            }

            this.lastSize = minOf;
            // The on-state pair is styled with the accent color and the off-state pair with 0;
            // both stroke paints are then set to 1dp.
            InputUtils.style(this.getContext(), size, colorInt, this.accentPaint, this.fillPaint);
            InputUtils.style(this.getContext(), size, 0, this.ringPaint, this.strokePaint);
            this.fillPaint.setStrokeWidth(config.dp(1.0F));
            this.strokePaint.setStrokeWidth(config.dp(1.0F));
            float half = size / 2.0F;
            // The glow fades from the accent color at alpha 153 at 70% of the radius to fully
            // transparent at the edge.
            this.gradientPaint.setShader(new RadialGradient(half, half, half, new int[]{
                    ColorUtils.withAlpha(colorInt, 153), ColorUtils.withAlpha(colorInt, 0)}, new float[]{0.7F, 1.0F}, Shader.TileMode.CLAMP));
        }

        boolean enabled = config.enabled[this.iconType];
        float radius = minOf / 2.0F;
        // The ring is inset 3dp so the full-radius glow, drawn only when on in the dark theme,
        // shows around it.
        float ringRadius = radius - config.dp(3.0F);
        if (enabled && ThemeUtils.isDarkTheme(this.getContext())) {
            canvas.drawCircle(radius, radius, radius, gradientPaint);
        }

        Paint circlePaint = ringPaint;
        if (enabled) {
            circlePaint = accentPaint;
        }

        // The ring and a second circle 0.5dp smaller use the on or off paint pair, then the icon
        // is stroked on top in a color matching the state.
        canvas.drawCircle(radius, radius, ringRadius, circlePaint);
        circlePaint = strokePaint;
        if (enabled) {
            circlePaint = fillPaint;
        }

        canvas.drawCircle(radius, radius, ringRadius - config.dp(0.5F), circlePaint);
        int iconColor;
        if (enabled) {
            iconColor = this.getContext().getColor(R.color.tg_on_accent);
        } else {
            iconColor = this.getContext().getColor(R.color.tg_text_secondary);
        }

        iconPaint.setColor(iconColor);
        canvas.drawPath(iconPath, iconPaint);
    }
}
