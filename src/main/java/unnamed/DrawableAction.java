package unnamed;

import android.graphics.drawable.Drawable;

/** Changes a home icon's drawable in place (CustomizePanel.applyToIcons). */
public interface DrawableAction {
    void apply(Drawable drawable);
}
