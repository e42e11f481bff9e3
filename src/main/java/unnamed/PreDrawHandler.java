package unnamed;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

/**
 * Kind 1: just before a new folder window is first drawn, it starts opening from the folder
 * icon's bounds (null: it fades in); runs once.
 */
public final class PreDrawHandler implements ViewTreeObserver.OnPreDrawListener {
    public final FolderView folder;
    public final Rect iconBounds;
    public final byte kind;

    public PreDrawHandler(FolderView folder, Rect iconBounds, byte kind) {
        this.folder = folder;
        this.iconBounds = iconBounds;
        this.kind = kind;
    }

    @Override
    public boolean onPreDraw() {
        this.folder.getViewTreeObserver().removeOnPreDrawListener(this);
        this.folder.animateOpen(this.iconBounds);
        return true;
    }
}
