package unnamed;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewTreeObserver;

/** Gives views added after the first pass (lists, dialogs' content) the app font on each layout. */
public final class FontLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View root;
    public final Typeface typeface;
    public final byte kind;

    public FontLayoutListener(View root, Typeface typeface, byte kind) {
        this.root = root;
        this.typeface = typeface;
        this.kind = kind;
    }

    @Override
    public void onGlobalLayout() {
        AppFont.applyFontRecursively(root, typeface);
    }
}
