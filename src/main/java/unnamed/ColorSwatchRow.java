package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.function.IntConsumer;

/** A scrolling row of round colour swatches; a tap selects one and tells the listener its colour. */
public final class ColorSwatchRow extends HorizontalScrollView {

    public final int[] colors;
    public final View[] swatches;
    public final IntConsumer listener;
    public int selected = -1;

    public ColorSwatchRow(Context context, int[] colors, IntConsumer listener) {
        super(context);
        this.colors = colors;
        this.listener = listener;
        setHorizontalScrollBarEnabled(false);
        LinearLayout row = new LinearLayout(context);
        int size = ViewFactory2.dp(36f, context);
        int gap = ViewFactory2.dp(8f, context);
        row.setPadding(0, gap, 0, gap);
        swatches = new View[colors.length];
        for (int i = 0; i < colors.length; i++) {
            final int color = colors[i];
            View swatch = new View(context);
            swatch.setOnClickListener(v -> {
                select(color);
                listener.accept(color);
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMarginEnd(gap);
            row.addView(swatch, params);
            swatches[i] = swatch;
        }
        addView(row);
        select(0);
    }

    /** Rings the swatch of the colour (none when it is not in the row). */
    public void select(int color) {
        selected = -1;
        Context context = getContext();
        for (int i = 0; i < colors.length; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(colors[i]);
            boolean on = colors[i] == color && selected < 0;
            if (on) selected = i;
            dot.setStroke(ViewFactory2.dp(on ? 3f : 1f, context),
                    on ? context.getColor(com.system.launcher.ios14.R.color.tg_accent) : 0x33000000);
            swatches[i].setBackground(dot);
        }
    }
}
