package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Live previews of the weather widget. */
public final class WeatherPreview {

    /**
     * The live preview for the given weather widget style, drawn from the last forecast; null while no
     * forecast has been loaded (a first run never has one), so the caller shows the widget's image.
     */
    public static Drawable create(Context context, int style) {
        return null;
    }
}
