/*
 * One view with two layouts, and the constructor fixes which. Grid mode, built from a DrumKit,
 * draws 12 rows by 16 steps, where the bits of each row's steps int are its cells. A touch picks
 * set or clear from the first cell, and a drag applies that to every cell it crosses. Bar mode,
 * built from a ToolModuleView, draws seven bars scaled to the largest of the readings and the
 * goal, with a dashed goal line. values, rowPainters, offPainter and touchMode change type or
 * meaning between the two modes.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.Locale;

/**
 * Draws either a 16-step drum sequencer grid (mode 0) or a seven-column water bar chart (mode 1).
 */
public final class GridChartView extends View {

    public final BaseToolPanel model;
    public final Paint strokePaint;
    public final Paint textPaint;
    public final RectF cellRect;
    public final String[] rowLabels;
    public final byte mode;
    /**
     * In grid mode this is the accent CardBackground for every fourth empty cell; in bar mode it
     * is the seven readings.
     */
    public Object values;
    // In bar mode this holds the goal value drawn as the dashed line.
    public int touchMode;
    /**
     * Grid mode: 12 ElevationShadowPainters, one per row, for filled cells. Bar mode: one
     * RoundedGradientPainter for bars that reach the goal.
     */
    public final Object rowPainters;
    /**
     * Paints empty grid cells, or bars below the goal.
     */
    public final Object offPainter;

    public GridChartView(ToolModuleView m, ToolActivity a) {
        super(a);
        this.mode = 1;
        this.model = m;
        new Paint(Paint.ANTI_ALIAS_FLAG);
        this.rowPainters = new RoundedGradientPainter(a);
        this.offPainter = new RoundedGradientPainter(a);
        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(ViewFactory2.dp(1.5F, a));
        this.strokePaint.setColor(ColorUtils.withAlpha(ColorShadeUtils.shade(0.3F, -16540699), 204));
        this.strokePaint.setPathEffect(new DashPathEffect(new float[]{ViewFactory2.dp(4.0F, a), ViewFactory2.dp(4.0F, a)}, 0.0F));
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setTextSize(ViewFactory2.dp(11.0F, a));
        this.textPaint.setColor(a.getColor(R.color.tg_text_secondary));
        this.cellRect = new RectF();
        this.rowLabels = new String[7];
        this.values = new int[7];
        // barMax starts from the goal, so a goal of at least 1 keeps the divisions in onDraw away
        // from zero.
        this.touchMode = 1;
    }

    public GridChartView(DrumKit m, Context c) {
        super(c);
        this.mode = 0;
        this.model = m;
        this.rowPainters = new ElevationShadowPainter[12];
        this.offPainter = new CardBackground(c, 0);
        this.values = new CardBackground(c, c.getColor(R.color.tg_accent));
        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.cellRect = new RectF();
        this.rowLabels = new String[12];
        // In grid mode, -1 means no drag; 1 sets cells during a drag and 0 clears them.
        this.touchMode = -1;
        for (int i = 0; i < 12; i++) {
            ((ElevationShadowPainter[]) this.rowPainters)[i] = new ElevationShadowPainter(c, DrumKit.ROW_COLORS[i], false);
        }
        this.strokePaint.setColor(c.getColor(R.color.tg_accent));
        this.strokePaint.setAlpha(60);
        this.textPaint.setColor(c.getColor(R.color.tg_text_primary));
        this.textPaint.setTextSize(m.dp(12.0F));
        for (int i = 0; i < 12; i++) {
            this.rowLabels[i] = c.getString(DrumKit.ROW_LABELS[i]);
        }
        this.setContentDescription(c.getString(R.string.ap_drums_sequencer));
    }

    /**
     * Grid mode only. The column is the widest label plus 10dp, capped at 28% of the width: a
     * widest label of 60px, 10dp of 30px and a width of 1080 give 90.
     */
    public float labelColumnWidth() {
        float max = 0.0F;
        for (String s : this.rowLabels) {
            max = Math.max(max, this.textPaint.measureText(s));
        }
        return Math.min(max + ((DrumKit) this.model).dp(10.0F), this.getWidth() * 0.28F);
    }

    /**
     * Grid height is at least 12 rows of 34dp. Under EXACTLY it takes the larger of that and the
     * given size; otherwise it takes just the minimum.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        switch (this.mode) {
            case 0:
                int mode = MeasureSpec.getMode(heightMeasureSpec);
                int size = MeasureSpec.getSize(heightMeasureSpec);
                int i = ((DrumKit) this.model).dp(34.0F) * 12;
                int max = mode == MeasureSpec.EXACTLY ? Math.max(i, size) : i;
                this.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), max);
                break;
            default:
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (this.mode) {
            case 0:
                float labelW = this.labelColumnWidth();
                float cellW = (this.getWidth() - labelW) / 16.0F;
                float rowH = this.getHeight() / 12.0F;
                // Touches just left of the labels give fractions that truncate to column 0, hence
                // the separate getX check in validHit.
                int col = (int) ((event.getX() - labelW) / cellW);
                int row = (int) (event.getY() / rowH);
                boolean validHit = event.getX() >= labelW && col >= 0 && col < 16 && row >= 0 && row < 12;
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        if (!validHit) {
                            return false;
                        }
                        this.getParent().requestDisallowInterceptTouchEvent(true);
                        // An empty first cell makes the whole drag set cells, and a filled one
                        // makes it clear them.
                        this.touchMode = (((DrumKit) this.model).steps[row] & (1 << col)) == 0 ? 1 : 0;
                        this.toggleCell(row, col);
                        super.performClick();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // toggleCell returns early on cells already in the target state, so
                        // crossing a cell again does nothing.
                        if (validHit && this.touchMode >= 0) {
                            this.toggleCell(row, col);
                        }
                        return true;
                    default:
                        // Up, cancel and any other action end the drag.
                        this.touchMode = -1;
                        return true;
                }
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Sets the bit when touchMode is 1 and clears it otherwise. Only a real change plays a
     * preview, which needs a set cell, a stopped player and loaded sounds; it also notifies
     * onPatternChanged and redraws.
     */
    public void toggleCell(int row, int col) {
        DrumKit m = (DrumKit) this.model;
        int groupRow = m.steps[row];
        if (this.touchMode == 1) {
            m.steps[row] |= (1 << col);
        } else {
            m.steps[row] &= ~(1 << col);
        }
        final boolean changed = groupRow != ((DrumKit) this.model).steps[row];
        if (!changed) return;
        if (this.touchMode == 1 && !((DrumKit) this.model).playing && ((DrumKit) this.model).soundsLoaded) {
            ((DrumKit) this.model).player.play(((DrumKit) this.model).soundIds[row], DrumKit.ROW_VOLUMES[row], 0);
        }
        ((DrumKit) this.model).onPatternChanged();
        this.invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        switch (this.mode) {
            case 0:
                float labelW = this.labelColumnWidth();
                float cellW = (this.getWidth() - labelW) / 16.0F;
                float rowH = this.getHeight() / 12.0F;
                // The inset is 10% of the smaller cell side, at least 1px; corners use twice the
                // inset.
                float inset = Math.max(1.0F, Math.min(cellW, rowH) * 0.1F);
                DrumKit m = (DrumKit) this.model;
                // A negative currentStep means no playhead; otherwise the column is shaded with
                // the translucent accent paint.
                if (m.currentStep >= 0) {
                    float x = (m.currentStep * cellW) + labelW;
                    canvas.drawRect(x, 0.0F, (m.currentStep + 1) * cellW + labelW, this.getHeight(), this.strokePaint);
                }
                for (int r = 0; r < 12; r++) {
                    float y = r * rowH;
                    this.textPaint.setColor(DrumKit.ROW_COLORS[r]);
                    this.textPaint.setFakeBoldText(true);
                    canvas.save();
                    float labelRight = labelW - ((DrumKit) this.model).dp(4.0F);
                    float labelBottom = y + rowH;
                    // The clip keeps long labels 4dp clear of the cells.
                    canvas.clipRect(0.0F, y, labelRight, labelBottom);
                    canvas.drawText(this.rowLabels[r], 0.0F, y + rowH / 2.0F + this.textPaint.getTextSize() / 3.0F, this.textPaint);
                    canvas.restore();
                    for (int c = 0; c < 16; c++) {
                        float cellLeft = labelW + c * cellW + inset;
                        float cellTop = y + inset;
                        float cellRight = labelW + (c + 1) * cellW - inset;
                        float cellBottom = labelBottom - inset;
                        this.cellRect.set(cellLeft, cellTop, cellRight, cellBottom);
                        boolean on = (((DrumKit) this.model).steps[r] & (1 << c)) != 0;
                        if (on) {
                            ((ElevationShadowPainter[]) this.rowPainters)[r].draw(canvas, this.cellRect.left, this.cellRect.top, this.cellRect.width(), this.cellRect.height(), inset * 2.0F, 0.0F);
                        } else {
                            ((c % 4 == 0 ? (CardBackground) this.values : (CardBackground) this.offPainter)).draw(canvas, this.cellRect.left, this.cellRect.top, this.cellRect.width(), this.cellRect.height(), inset * 2.0F);
                        }
                    }
                }
                break;
            default:
                float w = this.getWidth();
                float h = this.getHeight();
                float barCeil;
                float barHds;
                // Bars run from 10dp below the top to 34dp above the bottom, leaving room for two
                // text lines.
                barHds = h - ViewFactory2.dp(34.0F, this.getContext());
                barCeil = ViewFactory2.dp(10.0F, this.getContext());
                // With a goal of 2000 and a highest reading of 2500, barMax is 2500, so that bar
                // fills the full height.
                int barMax = this.touchMode;
                int[] values = (int[]) this.values;
                for (int v : values) {
                    barMax = Math.max(barMax, v);
                }

                float colW = w / 7.0F;
                float barW = Math.min(colW * 0.5F, ViewFactory2.dp(28.0F, this.getContext()));
                RoundedGradientPainter fillPainter = (RoundedGradientPainter) this.rowPainters;
                RoundedGradientPainter ghostPainter = (RoundedGradientPainter) this.offPainter;
                fillPainter.updateGradients(barCeil, barHds, -16540699, true);
                ghostPainter.updateGradients(barCeil, barHds, ColorUtils.withAlpha(-16540699, 153), true);
                for (int i = 0; i < 7; i++) {
                    float cx = (i + 0.5F) * colW;
                    float insert = (barHds - barCeil) * values[i] / barMax;
                    this.cellRect.set(cx - barW / 2.0F, barCeil, cx + barW / 2.0F, barHds);
                    // The full-height track is drawn first, then the value bar over it with a
                    // minimum height of 4dp.
                    fillPainter.drawHighlight(canvas, this.cellRect, barW / 3.0F);
                    this.cellRect.set(cx - barW / 2.0F, barHds - Math.max(insert, ViewFactory2.dp(4.0F, this.getContext())), cx + barW / 2.0F, barHds);
                    // Readings at or above the goal use the full colour, lower positive ones the
                    // faded painter, and zero gets only the track.
                    if (values[i] >= this.touchMode) {
                        fillPainter.draw(canvas, this.cellRect, barW / 3.0F);
                    } else if (values[i] > 0) {
                        ghostPainter.draw(canvas, this.cellRect, barW / 3.0F);
                    }

                    // The last column is drawn bold.
                    this.textPaint.setFakeBoldText(i == 6);
                    canvas.drawText(this.rowLabels[i], cx, h - ViewFactory2.dp(18.0F, this.getContext()), this.textPaint);
                    String label;
                    if (values[i] == 0) {
                        label = "0";
                    } else if (((ToolModuleView) this.model).flag) {
                        // With flag set, 1000 is divided by 29.5735 to about 33.8, shown as "34";
                        // otherwise 1500 shows as "1.5" plus the ap_water_l text.
                        label = String.valueOf(Math.round(values[i] / 29.5735));
                    } else {
                        label = String.format(Locale.getDefault(), "%.1f", values[i] / 1000.0F) + this.getContext().getString(R.string.ap_water_l);
                    }

                    canvas.drawText(label, cx, h - ViewFactory2.dp(4.0F, this.getContext()), this.textPaint);
                }
                // The goal line uses the same scale as the bars.
                float goalY = barHds - (barHds - barCeil) * this.touchMode / barMax;
                canvas.drawLine(0.0F, goalY, w, goalY, this.strokePaint);
                break;
        }
    }
}
