package unnamed;

/** Lighter and darker shades of a colour. */
public final class ColorShadeUtils {

    private ColorShadeUtils() {
    }

    /**
     * A positive amount moves the colour toward white, a negative one toward black, by that
     * fraction (e.g. 0.3 is 30% of the way); the alpha is kept.
     */
    public static int shade(float amount, int color) {
        int target = amount < 0 ? 0 : 255;
        float t = Math.min(1f, Math.abs(amount));
        int r = Math.round(((color >> 16) & 0xFF) + (target - ((color >> 16) & 0xFF)) * t);
        int g = Math.round(((color >> 8) & 0xFF) + (target - ((color >> 8) & 0xFF)) * t);
        int b = Math.round((color & 0xFF) + (target - (color & 0xFF)) * t);
        return (color & 0xFF000000) | r << 16 | g << 8 | b;
    }

    /** A row of the ParcelWriter.COLOURS swatches; the picked one gets a ring and goes to listener. */
    public static android.widget.LinearLayout createSwatches(android.content.Context context, int selected,
            java.util.function.IntConsumer listener) {
        android.widget.LinearLayout row = new android.widget.LinearLayout(context);
        float density = context.getResources().getDisplayMetrics().density;
        int size = Math.round(36 * density);
        for (int colour : ParcelWriter.COLOURS) {
            android.view.View swatch = new android.view.View(context);
            swatch.setTag(colour);
            swatch.setOnClickListener(v -> {
                for (int i = 0; i < row.getChildCount(); i++) {
                    android.view.View other = row.getChildAt(i);
                    other.setBackground(swatch(context, (Integer) other.getTag(), other == v));
                }
                listener.accept(colour);
            });
            swatch.setBackground(swatch(context, colour, colour == selected));
            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(size, size);
            params.setMargins(0, Math.round(6 * density), Math.round(8 * density), Math.round(6 * density));
            row.addView(swatch, params);
        }
        return row;
    }

    private static android.graphics.drawable.GradientDrawable swatch(android.content.Context context, int colour, boolean selected) {
        android.graphics.drawable.GradientDrawable circle = new android.graphics.drawable.GradientDrawable();
        circle.setShape(android.graphics.drawable.GradientDrawable.OVAL);
        circle.setColor(colour);
        if (selected) {
            circle.setStroke(Math.round(3 * context.getResources().getDisplayMetrics().density),
                    DisplayUtils.accentColor(context));
        }
        return circle;
    }
}
