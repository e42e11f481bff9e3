/*
 * Shows an image tinted with one accent colour over an oval background of the same colour at low
 * alpha, so icon and circle always match.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

/** An icon in the accent colour on a round, faintly accent-tinted background. */
public final class AccentIconView extends ImageView {

    public final int accentColor;

    public AccentIconView(Context context, int accentColor) {
        super(context);
        this.accentColor = accentColor;
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        // The accent's RGB is kept and its alpha is replaced by 0x26, which is 38 of 255 or about
        // 15%: 0xFF112233 becomes 0x26112233.
        circle.setColor((accentColor & 0x00FFFFFF) | 0x26000000);
        setBackground(circle);
        setImageTintList(ColorStateList.valueOf(accentColor));
        setScaleType(ScaleType.CENTER_INSIDE);
    }
}
