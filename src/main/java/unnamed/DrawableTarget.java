/*
 * Forwards image-load outcomes onto the ImageView's UI thread. A delivered drawable posts a
 * PreviewUpdateTask with index 1 for the preview item; a failure posts one with index 0.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class DrawableTarget implements ResultHandler {
    public final ImageView view;
    public final PreviewItem source;

    public DrawableTarget(ImageView imageView, PreviewItem previewItem) {
        this.view = imageView;
        this.source = previewItem;
    }

    @Override
    public final void handle(Object obj) {
        Drawable drawable = (Drawable) obj;
        this.view.post(new PreviewUpdateTask(this.source, (byte) 1));
    }

    @Override
    public final boolean accepts(CompositeException compositeException) {
        this.view.post(new PreviewUpdateTask(this.source, (byte) 0));
        // Returns true for every exception.
        return true;
    }
}
