package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

/** A text field's rounded background in the dark theme: a dark grey fill with a faint accent outline. */
public final class DarkBackgroundDrawable extends GradientDrawable {

    public DarkBackgroundDrawable(float radius, int accent, Context context) {
        setCornerRadius(radius);
        setColor(0xFF2C2C2E);
        setStroke(Math.max(1, Math.round(context.getResources().getDisplayMetrics().density)), (accent & 0x00FFFFFF) | 0x66000000);
    }
}
