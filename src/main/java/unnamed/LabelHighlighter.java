package unnamed;

import android.widget.TextView;

import java.util.WeakHashMap;

/**
 * The label of one app (highlightedKey, e.g. one just installed) is shown in the accent colour
 * while its window has focus, until it is long-pressed or the key changes.
 */
public final class LabelHighlighter {
    public static final int HIGHLIGHT_COLOR = 0xFF0A84FF;
    public static volatile String highlightedKey;
    /** The label colours of highlighted views, to give back when the highlight goes. */
    public static final WeakHashMap<TextView, Integer> savedColors = new WeakHashMap<>();

    private LabelHighlighter() {
    }

    public static void setHighlight(TextView view, String key, boolean focused) {
        if (key != null && focused && key.equals(highlightedKey)) {
            if (!savedColors.containsKey(view)) {
                savedColors.put(view, view.getCurrentTextColor());
                view.setTextColor(HIGHLIGHT_COLOR);
            }
        } else {
            clearHighlight(view);
        }
    }

    public static void clearHighlight(TextView view) {
        Integer color = savedColors.remove(view);
        if (color != null) {
            view.setTextColor(color);
        }
    }
}
