package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

/** CustomizePanel's panel; moving it redraws the root behind it, which paints the blurred snapshot. */
public final class InvalidatingView extends LinearLayout {
    public final CustomizePanel owner;

    public InvalidatingView(CustomizePanel owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void setTranslationY(float translationY) {
        super.setTranslationY(translationY);
        if (owner.rootLayout != null) owner.rootLayout.invalidate();
    }
}
