package unnamed;

import android.view.View;

/** The window's decor view, handed to the bar controllers. */
public final class DecorViewWrapper {
    public final View view;

    public DecorViewWrapper(View view) {
        this.view = view;
    }
}
