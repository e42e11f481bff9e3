/*
 * Builds the spirograph tool panel: a scrolling column with the ToolView canvas, draw and save
 * buttons, a row of curve chips and the selected curve's controls. curves and selected are the
 * shared state. Slider, swatch and checkbox edits go through change, which remakes every path and
 * sets the view's animTime to -1. update remakes them and stamps the current time instead. rebuild
 * must follow any change to curves or selected, so the chips and controls match the list.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;

/**
 * The spirograph: curves drawn by a pen in a wheel rolling inside (or outside) a ring. Each curve
 * has its ring and wheel sizes, pen offset, colours and width; the drawing animates when redrawn.
 */
public final class SpirographModel extends BaseToolPanel {

    /**
     * Never empty: it starts with one curve, and the remove button is offered only while there are
     * at least two.
     */
    public final ArrayList<WaveConfig> curves = new ArrayList<>();
    public int backgroundColor = 0xFF101820;
    public int selected;
    public final ToolView view;
    public final LinearLayout chips;
    public final LinearLayout controls;

    public SpirographModel(ToolActivity activity) {
        super(activity);
        curves.add(new WaveConfig());
        ScrollView scroll = new ScrollView(activity);
        LinearLayout column = ParcelWriter.createColumn(activity);
        column.setPadding(dp(12f), dp(8f), dp(12f), dp(16f));
        scroll.addView(column);
        addView(scroll);
        view = new ToolView(activity, this);
        // Example: a 1080 px wide screen at density 3 gives 1080 − 72 = 1008 px, under the 1260 px
        // cap.
        int size = Math.min(activity.getResources().getDisplayMetrics().widthPixels - dp(24f), dp(420f));
        column.addView(view, new LinearLayout.LayoutParams(-1, size));
        LinearLayout actions = ParcelWriter.createRow(activity);
        actions.addView(ParcelWriter.createButton(activity, activity.getString(R.string.tl_spiro_draw), v -> update()), ParcelWriter.wrapParams());
        actions.addView(ParcelWriter.outlinedButton(activity, activity.getString(R.string.tl_sketch_save), v -> {
            // At least 1 px each way, because createBitmap rejects a zero size before the view has
            // been laid out.
            Bitmap picture = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
            long animTime = view.animTime;
            // The snapshot is drawn with animTime −1, the same value change uses, and the saved
            // time is then put back so the on-screen animation continues where it was.
            view.animTime = -1L;
            view.draw(new Canvas(picture));
            view.animTime = animTime;
            BackgroundExecutor.saveBitmap(activity, "spirograph", () -> picture, Bitmap.CompressFormat.PNG, 100);
        }), ParcelWriter.wrapParams());
        column.addView(actions);
        HorizontalScrollView chipScroll = new HorizontalScrollView(activity);
        chipScroll.setHorizontalScrollBarEnabled(false);
        chips = ParcelWriter.createRow(activity);
        chipScroll.addView(chips);
        column.addView(chipScroll);
        controls = ParcelWriter.createColumn(activity);
        column.addView(controls);
        // rebuild first creates the chips and the sliders; update then builds the paths and starts
        // the animation.
        rebuild();
        update();
    }

    /** Draws the first count segments of a curve, scaled by scale, at the curve's width. */
    public static void drawCurve(Canvas canvas, WaveConfig curve, int count, float scale, Paint paint, float strokeScale) {
        if (curve.pointCount == 0 || count <= 0) return;
        canvas.save();
        canvas.scale(scale, scale);
        paint.setStyle(Paint.Style.STROKE);
        // Dividing by scale cancels the canvas scaling. With strokeWidth 3, strokeScale 1 and
        // scale 2, the paint width is 3, and the scale doubles it to 6 px on screen, as at scale
        // 1.
        paint.setStrokeWidth(curve.strokeWidth * strokeScale * 2f / scale);
        paint.setColor(curve.color);
        // drawLines reads four floats per segment, so 100 segments use 400 floats. The count is
        // capped at pointCount.
        canvas.drawLines(curve.points, 0, Math.min(count, curve.pointCount) * 4, paint);
        canvas.restore();
    }

    /** Remakes the curve chips and the controls of the selected curve. */
    public void rebuild() {
        ToolActivity activity = (ToolActivity) getContext();
        // Keeps the index valid after a removal: removing the last of three curves while selected
        // is 2 leaves selected at 1.
        selected = Math.max(0, Math.min(selected, curves.size() - 1));
        chips.removeAllViews();
        for (int i = 0; i < curves.size(); i++) {
            chips.addView(ParcelWriter.chip(activity, activity.getString(R.string.tl_spiro_curve_n, i + 1), i == selected,
                    new ActionClickListener5(this, i, (byte) 25)), ParcelWriter.chipParams(activity));
        }
        chips.addView(ParcelWriter.chip(activity, "+", false, v -> {
            WaveConfig curve = new WaveConfig();
            // The new curve takes the next palette colour by its index, wrapping around the
            // palette.
            curve.color = WavePresets.COLORS[curves.size() % WavePresets.COLORS.length];
            curves.add(curve);
            selected = curves.size() - 1;
            rebuild();
            update();
        }), ParcelWriter.chipParams(activity));
        controls.removeAllViews();
        // The controls' lambdas capture this curve object, so they edit it until rebuild replaces
        // them.
        WaveConfig curve = curves.get(selected);
        SliderRows.addSlider(controls, R.string.tl_spiro_ring, 20, 120, curve.radius, value -> change(() -> curve.radius = value));
        SliderRows.addSlider(controls, R.string.tl_spiro_wheel, 3, 110, curve.count, value -> change(() -> curve.count = value));
        SliderRows.addSlider(controls, R.string.tl_spiro_pen, 0, 150, curve.offset, value -> change(() -> curve.offset = value));
        SliderRows.addSlider(controls, R.string.tl_spiro_width, 1, 10, curve.strokeWidth, value -> change(() -> curve.strokeWidth = value));
        ColorSwatchRow colors = new ColorSwatchRow(activity, WavePresets.COLORS, color -> change(() -> curve.color = color));
        colors.select(curve.color);
        controls.addView(colors);
        CheckBox outside = new CheckBox(activity);
        outside.setText(R.string.tl_spiro_outside);
        outside.setChecked(curve.inverted);
        outside.setOnCheckedChangeListener((button, checked) -> change(() -> curve.inverted = checked));
        controls.addView(outside);
        if (curves.size() > 1) {
            controls.addView(ParcelWriter.outlinedButton(activity, activity.getString(R.string.tl_spiro_remove), v -> {
                // The int index removes by position. rebuild then clamps selected, so it still
                // points at a curve.
                curves.remove(selected);
                rebuild();
                update();
            }), ParcelWriter.wrapParams());
        }
    }

    public void change(Runnable edit) {
        edit.run();
        // Every curve's path is remade, not only the edited one's.
        for (WaveConfig curve : curves) curve.buildPath();
        view.animTime = -1L;
        view.invalidate();
    }

    /** Remakes every curve's path and draws the whole picture again, animated. */
    public void update() {
        for (WaveConfig curve : curves) curve.buildPath();
        // uptimeMillis is a monotonic clock, so the animation's start time is not moved by changes
        // to the wall clock.
        view.animTime = SystemClock.uptimeMillis();
        view.invalidate();
    }
}
