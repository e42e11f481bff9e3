package unnamed;

import android.widget.TextView;

/** The look of the text editor's icon buttons. */
public final class IconButtons {

    private IconButtons() {
    }

    /** A square touch target of at least 44dp with a larger glyph. */
    public static void style(TextView button) {
        int size = ViewFactory2.dp(44f, button.getContext());
        button.setMinWidth(size);
        button.setMinHeight(size);
        button.setTextSize(20f);
    }
}
