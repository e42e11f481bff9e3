/*
 * Draws one of three small tool widgets in a single View, chosen by which constructor ran: mode 2
 * a spirograph card that can replay its curves, mode 1 a 30-day habit grid, mode 0 a twelve-pad
 * drum kit. Each constructor stores different types in the shared Object fields model, data,
 * auxPaint, accentPaint and fillPaint, and every override switches on mode and casts them back, so
 * a field's type holds only inside its own mode's branch. animTime is reused too: a replay start
 * for the spirograph, today's day number for the grid, the previous frame time for the drums. In
 * drum mode onTouchEvent raises a pad's level and onDraw decays it, requesting frames until every
 * level is zero.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Arrays;

public final class ToolView extends View {

    /**
     * 2 is the spirograph, 1 the habit grid, 0 the drums; the default branches of onDraw and
     * onDetachedFromWindow are the ones mode 2 takes.
     */
    public final byte mode;
    public final Paint paint;
    /**
     * Paint for undone grid days or spirograph guides; in drum mode an int[16] filled with -1.
     */
    public final Object auxPaint;
    /**
     * Paint for the today outline or the spirograph pen dot; in drum mode the twelve pad labels.
     */
    public final Object accentPaint;
    /**
     * ElevatedCardPainter for the spirograph, a scratch RectF for the grid's highlight strip, or
     * the DrumKit in drum mode.
     */
    public final Object model;
    /**
     * SpirographModel, TrackState, or in drum mode the twelve pad levels, each kept between 0 and
     * 1.
     */
    public final Object data;
    /**
     * Paint for the card background or the grid highlight; in drum mode one ElevationShadowPainter
     * per pad.
     */
    public final Object fillPaint;
    /**
     * Scratch rectangle rewritten before each cell or card is drawn or hit-tested, so its contents
     * hold only between a layoutCell call and its use.
     */
    public final RectF bounds;
    /**
     * Spirograph: uptime when the replay started, or -1 for a finished static drawing. Grid:
     * today's day number, shown in the last cell. Drums: uptime of the previous frame, 0 while
     * idle.
     */
    public long animTime;

    /**
     * animTime starts at -1, so the curves are drawn complete until a start time is assigned.
     */
    public ToolView(final ToolActivity ctx, final SpirographModel data) {
        super(ctx);
        mode = 2;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.auxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.accentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.bounds = new RectF();
        this.animTime = -1L;
        this.data = data;
        setBackground(JsonUtils.createBackground(ctx));
        this.model = new ElevatedCardPainter(ctx, ctx.getColor(R.color.tg_accent));
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        ((Paint)this.auxPaint).setStyle(Paint.Style.STROKE);
        ((Paint)this.accentPaint).setColor(-1);
        setContentDescription(ctx.getString(R.string.tool_spirograph));
    }

    /**
     * animTime is today's day number, and data.mode serves as the habit's colour int.
     */
    public ToolView(final Context ctx, final TrackState data, final long animTime) {
        super(ctx);
        this.mode = 1;
        this.paint = new Paint(1);
        this.auxPaint = new Paint(1);
        this.accentPaint = new Paint(1);
        this.bounds = new RectF();
        this.fillPaint = new Paint(1);
        this.model = new RectF();
        this.data = data;
        this.animTime = animTime;
        this.paint.setColor(data.mode);
        ((Paint)this.auxPaint).setColor(ColorUtils.withAlpha(data.mode, 38));
        ((Paint)this.accentPaint).setStyle(Paint.Style.STROKE);
        ((Paint)this.accentPaint).setStrokeWidth(ctx.getResources().getDisplayMetrics().density * 1.5f);
        ((Paint)this.accentPaint).setColor(ctx.getColor(R.color.tg_text_primary));
        ((Paint)this.fillPaint).setColor(956301311);
        setContentDescription(ctx.getString(R.string.ap_habits_month, 0));
    }

    /**
     * animTime keeps its default 0 here, which onDraw reads as idle, so the first frame applies no
     * decay.
     */
    public ToolView(final DrumKit data, final Context context) {
        super(context);
        this.mode = 0;
        this.model = data;
        this.data = new float[12];
        this.auxPaint = new int[16];
        this.paint = new Paint(1);
        this.bounds = new RectF();
        this.accentPaint = new String[12];
        this.fillPaint = new ElevationShadowPainter[12];
        this.paint.setColor(-1);
        this.paint.setTextSize(data.dp(14.0f));
        this.paint.setFakeBoldText(true);
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.paint.setShadowLayer(data.dp(3.0f), 0.0f, data.dp(1.0f), 1711276032);
        // Labels and shadow painters line up by index with DrumKit.PAD_LABELS and PAD_COLORS.
        for (int i = 0; i < 12; ++i) {
            ((String[])this.accentPaint)[i] = context.getString(DrumKit.PAD_LABELS[i]);
            ((ElevationShadowPainter[])this.fillPaint)[i] = new ElevationShadowPainter(context, DrumKit.PAD_COLORS[i], true);
        }
        Arrays.fill((int[])this.auxPaint, -1);
        this.setContentDescription(context.getString(R.string.tool_drums));
    }

    // Places the pad cell with the given index into bounds; the column count follows the aspect ratio.
    public void layoutCell(final int index) {
        // A 1000×600 view has 1000 > 780, giving 6 columns and 2 rows; 600×600 gives 4 columns and
        // 3 rows; 400×800 gives 3 columns and 4 rows.
        final int columns = (this.getWidth() > this.getHeight() * 1.3f) ? 6 : ((this.getWidth() > this.getHeight() * 0.9f) ? 4 : 3);
        final int rows = (12 + columns - 1) / columns;
        final float gap = ((DrumKit)this.model).dp(8.0f);
        // Cells split what is left after columns-1 inner gaps, with no gap at the outer edges;
        // onDraw and onTouchEvent both call this, so drawn and touchable pads stay identical.
        final float width = (this.getWidth() - (columns - 1) * gap) / columns;
        final float height = (this.getHeight() - (rows - 1) * gap) / rows;
        final int column = index % columns;
        final int row = index / columns;
        final float left = column * (width + gap);
        final float top = row * (height + gap);
        this.bounds.set(left, top, width + left, height + top);
    }

    @Override
    public void onDetachedFromWindow() {
        switch (this.mode) {
            default: {
                super.onDetachedFromWindow();
                return;
            }
            case 2: {
                super.onDetachedFromWindow();
                // Ending the replay on detach means a reattached view shows the finished drawing
                // instead of resuming from a stale start time.
                this.animTime = -1L;
                return;
            }
        }
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        switch (this.mode) {
            default: {
                final float margin = ViewFactory2.dp(12.0f, this.getContext());
                // The card is a square centred in the view, with at least 12dp of margin on its
                // shorter side.
                final float side = Math.min(this.getWidth(), this.getHeight()) - margin * 2.0f;
                this.bounds.set((this.getWidth() - side) / 2.0f, (this.getHeight() - side) / 2.0f, (this.getWidth() + side) / 2.0f, (this.getHeight() + side) / 2.0f);
                final Paint paint = (Paint)this.fillPaint;
                paint.setColor(((SpirographModel)this.data).backgroundColor);
                final float cornerRadius = ViewFactory2.dp(16.0f, this.getContext());
                ((ElevatedCardPainter)this.model).draw(canvas, this.bounds, cornerRadius);
                // The elevation shadow goes down first and the background fill is drawn over it.
                canvas.drawRoundRect(this.bounds, cornerRadius, cornerRadius, paint);
                final ArrayList<WaveConfig> curves = ((SpirographModel)this.data).curves;
                final float maxRadius = 0.46f * side;
                // Starting at 1 keeps the divisor at least 1, so an empty list or tiny curves
                // cannot inflate curveScale.
                float max = 1.0f;
                final int size = curves.size();
                final int start = 0;
                int index = 0;
                while (index < size) {
                    max = Math.max(max, curves.get(index++).maxExtent);
                }
                // The widest curve reaches 0.46 of the side from the centre, 0.92 of the card
                // across.
                final float curveScale = maxRadius / max;
                final float strokeScale = side / 1000.0f;
                canvas.save();
                canvas.translate(this.bounds.centerX(), this.bounds.centerY());
                float progress = 1.0f;
                if (this.animTime >= 0L) {
                    // One 3.2-second replay is shared by all curves.
                    progress = Math.min(1.0f, (SystemClock.uptimeMillis() - this.animTime) / 3200.0f);
                }
                // Each curve gets an equal slice and they draw in turn: with 4 curves step is
                // 0.25, and at progress 0.6 curves 0 and 1 are complete, curve 2 is at 0.4 and
                // curve 3 clamps to 0, ending the loop since later curves start later still.
                final float step = 1.0f / curves.size();
                for (int j = start; j < curves.size(); ++j) {
                    final WaveConfig waveConfig = curves.get(j);
                    final float curveProgress = Math.max(0.0f, Math.min(1.0f, (progress - j * step) / step));
                    if (curveProgress <= 0.0f) {
                        break;
                    }
                    // Draws pointCount times curveProgress points, e.g. 200 of 500 at 0.4.
                    SpirographModel.drawCurve(canvas, waveConfig, Math.round((waveConfig.pointCount - 1 + 1) * curveProgress), curveScale, this.paint, strokeScale);
                    // The guide appears only for the single curve still in progress during a
                    // replay.
                    if (curveProgress >= 1.0f || this.animTime < 0L) {
                        continue;
                    }
                    // Greatest common divisor of the wheel and ring sizes
                    int divisor = waveConfig.count;
                    int gcd = waveConfig.radius;
                    while (divisor != 0) {
                        final int remainder = gcd % divisor;
                        gcd = divisor;
                        divisor = remainder;
                    }
                    // count divides exactly by the gcd, so the wheel sweeps count/gcd full turns
                    // over the curve; count 30 and radius 105 give gcd 15, two turns, 4π at
                    // curveProgress 1.
                    final double angle = waveConfig.count / Math.max(1, gcd) * 3.141592653589793 * 2.0 * curveProgress;
                    final Paint paint2 = (Paint)this.auxPaint;
                    paint2.setStrokeWidth(ViewFactory2.dp(1.2f, this.getContext()));
                    // Chooses between two translucent guide colours by whether the contrast text
                    // colour for the background is white (-1).
                    paint2.setColor((ParcelWriter.contrastTextColour(((SpirographModel)this.data).backgroundColor) == -1) ? 1728053247 : 1426063360);
                    canvas.drawCircle(0.0f, 0.0f, waveConfig.radius * curveScale, paint2);
                    // The wheel centre orbits outside the ring when inverted (radius plus count)
                    // and inside it otherwise.
                    final float orbit = (waveConfig.inverted ? (waveConfig.radius + waveConfig.count) : (waveConfig.radius - waveConfig.count)) * curveScale;
                    final float wheelX = (float)(Math.cos(angle) * orbit);
                    final float wheelY = (float)(Math.sin(angle) * orbit);
                    canvas.drawCircle(wheelX, wheelY, waveConfig.count * curveScale, paint2);
                    // Each point takes four floats and the pen uses the third and fourth of the
                    // point reached, index clamped to pointCount-1; with no points the pen sits on
                    // the wheel centre.
                    final float penX = (waveConfig.points.length == 0) ? wheelX : (waveConfig.points[Math.min(waveConfig.pointCount - 1, Math.round((waveConfig.pointCount - 1) * curveProgress)) * 4 + 2] * curveScale - 0.0f);
                    final float penY = (waveConfig.points.length == 0) ? wheelY : (waveConfig.points[Math.min(waveConfig.pointCount - 1, Math.round((waveConfig.pointCount - 1) * curveProgress)) * 4 + 3] * curveScale - 0.0f);
                    canvas.drawLine(wheelX, wheelY, penX, penY, paint2);
                    ((Paint)this.accentPaint).setColor(waveConfig.altColor);
                    canvas.drawCircle(penX, penY, ViewFactory2.dp(4.0f, this.getContext()), (Paint)this.accentPaint);
                }
                canvas.restore();
                // Reaching full progress clears animTime so later draws are static; otherwise the
                // next frame is requested.
                if (this.animTime >= 0L) {
                    if (progress >= 1.0f) {
                        this.animTime = -1L;
                    } else {
                        this.postInvalidateOnAnimation();
                    }
                }
                return;
            }
            case 1: {
                final RectF highlight = (RectF)this.model;
                final long animTime = this.animTime;
                final Paint paint = (Paint)this.accentPaint;
                // The grid is 15 cells across and 2 down, as the left and top formulas below show.
                final float gap = 4.0f * this.getResources().getDisplayMetrics().density;
                final float cellWidth = MathUtil.centerStart(gap, 14.0f, this.getWidth(), 15.0f);
                final float cellHeight = MathUtil.centerStart(gap, 1.0f, this.getHeight(), 2.0f);
                final float radius = Math.min(cellWidth, cellHeight) * 0.28f;
                for (int cell = 0; cell < 30; ++cell) {
                    // Cell 29 is today and cell 0 is 29 days earlier; with today 1000 the cells
                    // cover days 971 to 1000, the top row 971 to 985.
                    final long day = animTime + cell - 29L;
                    final float left = cell % 15 * (cellWidth + gap);
                    final float top = cell / 15 * (cellHeight + gap);
                    this.bounds.set(left, top, cellWidth + left, cellHeight + top);
                    final boolean contains = ((TrackState)this.data).entries.contains(day);
                    canvas.drawRoundRect(this.bounds, radius, radius, contains ? this.paint : (Paint)this.auxPaint);
                    if (contains) {
                        // A highlight strip inset 1 pixel across the top of a done day, its bottom
                        // from MathUtils3.heightFraction at 0.45, drawn in fillPaint.
                        highlight.set(this.bounds.left + 1.0f, this.bounds.top + 1.0f, this.bounds.right - 1.0f, MathUtils3.heightFraction(this.bounds, 0.45f, this.bounds.top));
                        canvas.drawRoundRect(highlight, radius * 0.8f, radius * 0.8f, (Paint)this.fillPaint);
                    }
                    if (day == animTime) {
                        // Insetting by half the stroke keeps the outline inside the cell, so edge
                        // cells are not clipped by the view bounds.
                        this.bounds.inset(paint.getStrokeWidth() / 2.0f, paint.getStrokeWidth() / 2.0f);
                        canvas.drawRoundRect(this.bounds, radius, radius, paint);
                    }
                }
                return;
            }
            case 0: {
                final float[] levels = (float[])this.data;
                final BaseToolPanel toolPanel2 = (DrumKit)this.model;
                final long uptimeMillis = SystemClock.uptimeMillis();
                final long lastTime = this.animTime;
                // Decay grows with elapsed time, so a full pad fades in 260 ms whatever the frame
                // rate; a 16 ms frame removes about 0.06.
                final float decay = (lastTime == 0L) ? 0.0f : Math.min(1.0f, (uptimeMillis - lastTime) / 260.0f);
                this.animTime = uptimeMillis;
                final float cornerRadius = toolPanel2.dp(18.0f);
                boolean animating = false;
                for (int k = 0; k < 12; ++k) {
                    this.layoutCell(k);
                    float level = levels[k];
                    canvas.save();
                    // A pad shrinks by up to 6dp across: a 120-pixel pad where dp(6) is 18 pixels
                    // scales to 0.85 at level 1.
                    final float scale = 1.0f - toolPanel2.dp(6.0f) * level / Math.max(1.0f, this.bounds.width());
                    canvas.scale(scale, scale, this.bounds.centerX(), this.bounds.centerY());
                    ((ElevationShadowPainter[])this.fillPaint)[k].draw(canvas, this.bounds.left, this.bounds.top, this.bounds.width(), this.bounds.height(), cornerRadius, level);
                    canvas.restore();
                    // The level is drawn before it decays, so a fresh tap shows full strength for
                    // at least one frame.
                    if (level > 0.0f) {
                        levels[k] = Math.max(0.0f, level - decay);
                        animating = true;
                    }
                    // Lowering the baseline by a third of the text size roughly centres the label
                    // vertically.
                    canvas.drawText(((String[])this.accentPaint)[k], this.bounds.centerX(), this.bounds.centerY() + this.paint.getTextSize() / 3.0f, this.paint);
                }
                if (animating) {
                    this.postInvalidateOnAnimation();
                } else {
                    // Marking idle with 0 stops the next tap from decaying against a stale frame
                    // time.
                    this.animTime = 0L;
                }
                return;
            }
        }
    }

    @Override
    public void onSizeChanged(final int width, final int height, final int oldWidth, final int oldHeight) {
        switch (this.mode) {
            default: {
                super.onSizeChanged(width, height, oldWidth, oldHeight);
                return;
            }
            case 1: {
                // The gradient depends on height, so it is rebuilt here; the repeated 0.5 stop
                // restarts it halfway, giving the top and bottom halves, where the two rows sit,
                // the same shade(0.3) to shade(-0.15) fade.
                this.paint.setShader((Shader)new LinearGradient(0.0f, 0.0f, 0.0f, height, new int[] { ColorShadeUtils.shade(0.3f, ((TrackState)this.data).mode), ColorShadeUtils.shade(-0.15f, ((TrackState)this.data).mode), ColorShadeUtils.shade(0.3f, ((TrackState)this.data).mode), ColorShadeUtils.shade(-0.15f, ((TrackState)this.data).mode) }, new float[] { 0.0f, 0.5f, 0.5f, 1.0f }, Shader.TileMode.CLAMP));
                return;
            }
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        switch (this.mode) {
            default: {
                return super.onTouchEvent(motionEvent);
            }
            case 0: {
                final int actionMasked = motionEvent.getActionMasked();
                // Only ACTION_DOWN and ACTION_POINTER_DOWN trigger pads. Every other
                // action is still consumed so the rest of the gesture keeps arriving, which lets
                // extra fingers hit other pads.
                if (actionMasked != MotionEvent.ACTION_DOWN && actionMasked != MotionEvent.ACTION_POINTER_DOWN) {
                    return true;
                }
                // Reads the pointer that just went down, so a second finger is tested at its own
                // position.
                final int actionIndex = motionEvent.getActionIndex();
                final float x = motionEvent.getX(actionIndex);
                final float y = motionEvent.getY(actionIndex);
                int hit = -1;
                // The first pad containing the touch wins; touches in gaps hit nothing.
                for (int i = 0; i < 12; ++i) {
                    this.layoutCell(i);
                    if (this.bounds.contains(x, y)) {
                        hit = i;
                        break;
                    }
                }
                if (hit >= 0) {
                    final DrumKit model = (DrumKit)this.model;
                    // Sound plays only once soundsLoaded is set; the visual flash happens either
                    // way.
                    if (model.soundsLoaded) {
                        model.player.play(model.soundIds[hit], DrumKit.PAD_PLAY_VALUES[hit], 0);
                    }
                    ((float[])this.data)[hit] = 1.0f;
                    this.postInvalidateOnAnimation();
                }
                // 0 is ACTION_DOWN, so performClick runs once per gesture for the first finger and
                // never for extra fingers.
                if (actionMasked == 0) {
                    super.performClick();
                }
                return true;
            }
        }
    }
}
