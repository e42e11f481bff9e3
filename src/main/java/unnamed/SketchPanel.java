/*
 * Sketch tool panel. build stacks a scrollable row of buttons, a row of colour swatches and a
 * SketchView that fills the rest of the height. The buttons and swatches write straight into the
 * view's width and color fields. Only strokes started afterwards use the new values, because each
 * stroke copies them when the finger goes down. build is static, so any BaseToolPanel can get the
 * same tool under its own picture name.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

/** Sketch: draw with a finger in a few colours and widths; undo, clear and save to Pictures. */
public final class SketchPanel extends BaseToolPanel {

    public static final int[] COLORS = {0xFF000000, 0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF43A047,
            0xFF1E88E5, 0xFF8E24AA, 0xFF6D4C41, 0xFFFFFFFF};

    public final SketchView sketch;

    public SketchPanel(ToolActivity activity) {
        super(activity);
        sketch = build(this, activity, "sketch");
    }

    /** Lays out the drawing tool in panel: tools on top, the surface below; name titles saved pictures. */
    public static SketchView build(BaseToolPanel panel, ToolActivity activity, String name) {
        LinearLayout column = ParcelWriter.createColumn(activity);
        panel.addView(column);
        SketchView sketch = new SketchView(activity, 0xFFFFFFFF);
        HorizontalScrollView toolScroll = new HorizontalScrollView(activity);
        toolScroll.setHorizontalScrollBarEnabled(false);
        LinearLayout tools = ParcelWriter.createRow(activity);
        int pad = ViewFactory2.dp(8f, activity);
        tools.setPadding(pad, pad, pad, pad);
        // These lambdas capture the local sketch, which already exists when they are created.
        tools.addView(ParcelWriter.outlinedButton(activity, activity.getString(R.string.tl_sketch_undo), v -> sketch.undo()), ParcelWriter.wrapParams());
        tools.addView(ParcelWriter.outlinedButton(activity, activity.getString(R.string.tl_sketch_clear), v -> sketch.clear()), ParcelWriter.wrapParams());
        // Thin and thick set the width in pixels, converted from 3 or 14 dp.
        tools.addView(ParcelWriter.outlinedButton(activity, activity.getString(R.string.tl_sketch_thin), v -> sketch.width = ViewFactory2.dp(3f, activity)), ParcelWriter.wrapParams());
        tools.addView(ParcelWriter.outlinedButton(activity, activity.getString(R.string.tl_sketch_thick), v -> sketch.width = ViewFactory2.dp(14f, activity)), ParcelWriter.wrapParams());
        tools.addView(ParcelWriter.createButton(activity, activity.getString(R.string.tl_sketch_save), v -> {
            // The bitmap is rendered on the click's thread before the save starts. The supplier
            // then hands back that finished picture, saved as a PNG at quality 100.
            Bitmap picture = sketch.render();
            BackgroundExecutor.saveBitmap(activity, name, () -> picture, Bitmap.CompressFormat.PNG, 100);
        }), ParcelWriter.wrapParams());
        toolScroll.addView(tools);
        column.addView(toolScroll);
        ColorSwatchRow colors = new ColorSwatchRow(activity, COLORS, color -> sketch.color = color);
        colors.setPadding(pad, 0, pad, 0);
        // Marks the black swatch, which is also SketchView's starting colour.
        colors.select(COLORS[0]);
        column.addView(colors);
        // A width of -1 (MATCH_PARENT), a height of 0 and a weight of 1 let the surface take all
        // the height the column has left.
        column.addView(sketch, new LinearLayout.LayoutParams(-1, 0, 1f));
        return sketch;
    }
}
