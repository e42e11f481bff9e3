package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

/** After each layout (0) the tree under view is styled again, so views added later match. */
public final class ThemeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final View view;
    public final byte kind;

    public ThemeLayoutListener(View view, byte kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onGlobalLayout() {
        ThemeStyler.styleViewRecursively(view);
    }
}
