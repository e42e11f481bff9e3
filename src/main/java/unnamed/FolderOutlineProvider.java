/*
 * Supplies the outline used to clip the folder card while it morphs between icon and open window,
 * following the FolderView's progress, density and cornerFraction.
 */
package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/** Kind 0: the folder card's clip while it morphs: its body's rectangle with corners following cornerFraction at progress 0. */
public final class FolderOutlineProvider extends ViewOutlineProvider {
    public final FolderView folder;
    public final byte kind;

    public FolderOutlineProvider(FolderView folder, byte kind) {
        this.folder = folder;
        this.kind = kind;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        float width = view.getWidth();
        float height = this.folder.computeCardHeight(this.folder.progress, Math.max(0.01f, view.getScaleX()));
        float open = 36f * this.folder.density;
        // The corner radius blends from the icon's corner at progress 0 to 36dp at progress 1. For
        // example, with width 200, height 100, cornerFraction 0.2 and density 2, the radius goes
        // from 20 to 72, and is 46 at progress 0.5.
        float closed = Math.min(width, height) * this.folder.cornerFraction;
        float radius = closed + (open - closed) * this.folder.progress;
        // The outline is never taller than the view itself.
        outline.setRoundRect(0, 0, Math.round(width), Math.round(Math.min(view.getHeight(), height)), radius);
    }
}
