package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.system.launcher.ios14.R;

/** Backgrounds of input fields and cards. */
public final class DrawableFactory {

    private DrawableFactory() {
    }

    /** A rounded rectangle in the given colour; colour 0 takes the screen background colour, which sets a field off a card. */
    public static GradientDrawable roundedRect(int radius, int color, Context context) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(radius);
        shape.setColor(color != 0 ? color : context.getColor(R.color.tg_background));
        return shape;
    }
}
