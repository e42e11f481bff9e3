/*
 * Draws a round toggle knob that animates like a flipped coin. Callers set progress, inverted and
 * forceOn. While progress runs from 0 to 1, the face rises and falls along a sine arc. It also
 * squashes vertically through nine half-turns, swapping between the on and off gradients and
 * labels at each turn. A ring of ticks and a glow stay fixed at the rest position. onSizeChanged
 * builds every shader around the origin, and onDraw translates the canvas to the knob centre
 * before using them; until the first size change, onDraw draws nothing.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import com.calroro.os14launcher.tools.ToolActivity;

import static java.lang.Math.PI;
import static java.lang.Math.abs;
import static java.lang.Math.cos;
import static java.lang.Math.max;
import static java.lang.Math.sin;

public final class KnobView extends View {

    public final String onLabel;
    public final String offLabel;

    public final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final RectF rimBounds = new RectF();

    /**
     * Built in onSizeChanged; onDraw treats onRadial being null as the sign that no shaders exist
     * yet.
     */
    public RadialGradient onRadial;
    public RadialGradient offRadial;

    public LinearGradient onLinear;
    public LinearGradient offLinear;

    /**
     * Face shown once progress reaches 1, whatever the flip parity at that point.
     */
    public boolean forceOn = true;
    /**
     * Animation position: 0 is the start, and values at or above 1 end the flip. onDraw reads it
     * directly, so a change shows only after a redraw.
     */
    public float progress = 1f;
    /**
     * Selects which parity of the flip count shows the on face.
     */
    public boolean inverted = true;

    public ValueAnimator animator;

    public KnobView(ToolActivity ctx, String onLabel, String offLabel) {
        super(ctx);
        this.onLabel = onLabel;
        this.offLabel = offLabel;

        // The style is switched between FILL and STROKE during each draw; this is only its
        // starting value.
        ringPaint.setStyle(Paint.Style.STROKE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setFakeBoldText(true);
    }



    /**
     * The highlight centre sits up and to the left of the origin, at (-20.3, -23.2) for r = 58,
     * with radius 1.5r, so the face is lit off-centre and the last colour is reached beyond the
     * knob edge.
     */
    public static RadialGradient createRadialGradient(
            float radius,
            int c0,
            int c1,
            int c2
    ) {
        return new RadialGradient(
                -radius * .35f,
                -radius * .4f,
                radius * 1.5f,
                new int[]{c0, c1, c2},
                new float[]{0f, .45f, 1f},
                Shader.TileMode.CLAMP
        );
    }

    @Override
    public final void onDraw(Canvas c) {
        if (onRadial == null) {
            return;
        }

        final float r = DisplayUtils.dpToPx(58f, getContext());
        final float cx = getWidth() / 2f;

        final float offset = DisplayUtils.dpToPx(8f, getContext());
        // Knob centre at rest, which puts its bottom 8dp above the view bottom; with the measured
        // 190dp height that is 124dp down.
        final float restPos = getHeight() - r - offset;

        // Phase counts half-turns. At progress 0 the phase is 0 and 9 % 2 is odd, so with inverted
        // true the face starts off; at phase 1.08 the value 8 is even and it turns on.
        final float phase = progress * 9f;
        // The face alternates on each of the nine flips; once finished it shows forceOn
        boolean isOn = (((9 - (int) phase) % 2 == 0) == inverted);
        if (progress >= 1f) {
            isOn = forceOn;
        }

        // 1 at whole phases and 0 midway through each half-turn, which gives the edge-on squash.
        final float squash = (float) abs(cos(phase * PI));

        // 0 at both ends and 1 at progress 0.5, so the face lifts and lands back on restPos.
        final float stretch = (float) sin(progress * PI);
        // At the peak the centre reaches r + 4dp, keeping the top 4dp inside the view; at 190dp
        // the travel is 124 - 58 - 4 = 62dp.
        final float travel = restPos - r - DisplayUtils.dpToPx(4f, getContext());

        final float position = restPos - travel * stretch;

        final float inner = DisplayUtils.dpToPx(5f, getContext()) + r;

        // Draws 48 dots, 7.5 degrees apart and 5dp outside the knob, around the rest centre, so
        // they stay still while the face moves.
        for (int i = 0; i < 48; i++) {
            final double angle = 2 * PI * i / 48;
            final float dx = (float) cos(angle);
            final float dy = (float) sin(angle);

            c.drawCircle(
                    cx + inner * dx,
                    restPos + inner * dy,
                    DisplayUtils.dpToPx(1.2f, getContext()),
                    tickPaint
            );
        }

        c.save();
        c.translate(cx, restPos);
        // This radius equals glowR from onSizeChanged, so the glow gradient fades out exactly at
        // this circle.
        c.drawCircle(0, 0, r + DisplayUtils.dpToPx(7f, getContext()), glowPaint);
        c.restore();

        c.save();
        c.translate(cx, position);
        // The 0.06 floor keeps an edge-on face as a thin sliver instead of a zero scale, and the
        // same floor guards the division below.
        c.scale(1f, max(.06f, squash));

        final float strokeR = r * .09f;
        final float ringY = MathUtil.scaleOffset(squash, .4f, 1f, strokeR);

        ringPaint.setStyle(Paint.Style.FILL);
        ringPaint.setShader(isOn ? onLinear : offLinear);
        // Dividing by the vertical scale cancels it, so the disk's offset on screen stays ringY /
        // 2. It is drawn before the face, so only its lower sliver shows, as the knob's thickness.
        c.drawCircle(0, ringY / max(.06f, squash) * .5f, r, ringPaint);

        final RadialGradient radial = isOn ? onRadial : offRadial;

        knobPaint.setShader(radial);
        c.drawCircle(0, 0, r, knobPaint);

        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeR);
        // ringPaint still carries the linear shader from the edge disk, so both outline rings
        // reuse it.
        c.drawCircle(0, 0, r * .95f, ringPaint);

        final float markR = r * .025f;

        ringPaint.setStrokeWidth(markR);
        c.drawCircle(0, 0, r * 0.8f, ringPaint);
        // rimBounds covers the upper part of the face, and its shader fades toward transparent
        // lower down.
        c.drawOval(rimBounds, rimPaint);

        final int shaderColor = isOn ? 0xFF7A5512 : 0xFF4B525C;
        final String label = isOn ? onLabel : offLabel;

        // Labels longer than two characters get 0.38r instead of 0.8r so they fit inside the face.
        final float sc = label.length() > 2 ? .38f : .8f;
        labelPaint.setTextSize(r * sc);

        final float textY = labelPaint.getTextSize() / 3f;

        labelPaint.setColor(isOn ? 0x99FFF4CC : 0x99FFFFFF);
        // The first pass is shifted down by markR in a lighter colour, so the main pass drawn on
        // top leaves an embossed edge.
        c.drawText(label, 0, markR + textY, labelPaint);
        labelPaint.setColor(shaderColor);
        c.drawText(label, 0, textY, labelPaint);

        // Everything since save, the label included, was squashed along with the face.
        c.restore();
    }

    @Override
    public final void onMeasure(int w, int h) {
        // Width follows the spec size whatever its mode; height is always 190dp, which the travel
        // in onDraw is sized for.
        setMeasuredDimension(
                MeasureSpec.getSize(w),
                DisplayUtils.dpToPx(190f, getContext())
        );
    }

    /**
     * Shaders depend only on the fixed 58dp radius and the theme, and they are centred at 0,0
     * because onDraw draws in translated coordinates.
     */
    @Override
    public final void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);

        final float r = DisplayUtils.dpToPx(58f, getContext());

        onRadial = createRadialGradient(
                r,
                0xFFFFE9A6,
                0xFFF2BE45,
                0xFFA8701A
        );
        offRadial = createRadialGradient(
                r,
                0xFFFFFFFF,
                0xFFCDD3DC,
                0xFF7C8592
        );

        // Null positions spread the four colours evenly along the diagonal from (-r,-r) to (r,r).
        onLinear = new LinearGradient(
                -r,
                -r,
                r,
                r,
                new int[]{
                        0xFFFFF1C2,
                        0xFFC8902C,
                        0xFF8A5A12,
                        0xFFE9BE5C
                },
                null,
                Shader.TileMode.CLAMP
        );

        offLinear = new LinearGradient(
                -r,
                -r,
                r,
                r,
                new int[]{
                        0xFFFFFFFF,
                        0xFFA3ABB6,
                        0xFF66707D,
                        0xFFD5DAE1
                },
                null,
                Shader.TileMode.CLAMP
        );

        rimBounds.set(-r * .7f, -r * .92f, r * .7f, -r * .05f);

        final int c0 = 0x66FFFFFF;
        final int c = 0x00FFFFFF;
        final int c2 = 0x00F2B640;

        final LinearGradient rimShader = new LinearGradient(
                0,
                rimBounds.top,
                0,
                rimBounds.bottom,
                c0,
                c,
                Shader.TileMode.CLAMP
        );

        rimPaint.setShader(rimShader);

        final float glowR = r + DisplayUtils.dpToPx(7f, getContext());

        // The theme is read only here, so the glow and tick colours stay as they are until the
        // next size change.
        final boolean dark = ThemeUtils.isDarkTheme(getContext());
        final int light = dark
                ? 0x66F2B640 : 0x38D49A2A;
        // The stops hold the glow colour solid out to 0.9r, then fade to c2, whose alpha is zero;
        // with r = 58dp and glowR = 65dp the fade starts at about 0.80.
        final RadialGradient glowShader = new RadialGradient(
                0,
                0,
                glowR,
                new int[]{light, light, c2},
                new float[]{0f, r * .9f / glowR, 1f},
                Shader.TileMode.CLAMP
        );

        glowPaint.setShader(glowShader);
        tickPaint.setColor(dark
                ? 0x40FFE2A0 : 0x40A8701A);
    }
}
