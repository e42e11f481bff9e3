/*
 * Static font-variation helpers next to a fontCache field built as new ow3(30) and a shared Paint.
 * applyFontVariation assigns a variation string to a TextView.
 */
package unnamed;

import android.graphics.Paint;
import android.widget.TextView;

import java.util.Objects;

public abstract class FontVariationUtils {
    public static final ow3 fontCache = new ow3(30);
    public static Paint sharedPaint;

    public static void applyFontVariation(TextView view, String tag) {
        // Clearing first forces the view to re-apply identical settings
        if (Objects.equals(view.getFontVariationSettings(), tag)) {
            view.setFontVariationSettings("");
        }
        view.setFontVariationSettings(tag);
    }
}
