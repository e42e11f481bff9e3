package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/** A scrolling row of round colour swatches; a tap selects one and tells the listener its index. */
public final class ColorSwatchScrollView extends HorizontalScrollView {
    public final int[] colours;
    public final LinearLayout row;
    public int selectedIndex = -1;

    public ColorSwatchScrollView(Context context, int[] colours, TabSelectListener listener) {
        super(context);
        this.colours = colours;
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        int size = Math.round(36 * context.getResources().getDisplayMetrics().density);
        int gap = Math.round(8 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < colours.length; i++) {
            android.view.View swatch = new android.view.View(context);
            swatch.setOnClickListener(new ActionClickListener6(this, i, listener, (byte) 9));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(0, gap, gap, gap);
            row.addView(swatch, params);
        }
        addView(row);
        refreshSwatches();
    }

    /** Selects the swatch of the colour, or none when it is not in the row. */
    public void select(int colour) {
        selectedIndex = -1;
        for (int i = 0; i < colours.length; i++) {
            if (colours[i] == colour) {
                selectedIndex = i;
            }
        }
        refreshSwatches();
    }

    /** Redraws the swatches: the selected one gets an accent ring. */
    public void refreshSwatches() {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < row.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(colours[i]);
            circle.setStroke(Math.round((i == selectedIndex ? 3 : 1) * density),
                    i == selectedIndex ? DisplayUtils.accentColor(getContext()) : 0x33000000);
            row.getChildAt(i).setBackground(circle);
        }
    }
}
