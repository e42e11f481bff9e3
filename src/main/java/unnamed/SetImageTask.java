/*
 * Runnable that later puts a bitmap drawable into an ImageView, but only when the drawable is
 * non-null and ListImageLoader.isBoundTo still reports the view as bound to sourceKey; otherwise
 * the view is left unchanged, and both kind values follow this same rule.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class SetImageTask implements Runnable {

    public final ImageView view;
    public final Drawable drawable;
    public final String sourceKey;
    public final byte kind;

    public SetImageTask(BitmapDrawable drawable, ImageView view, String sourceKey, byte kind) {
        this.view = view;
        this.drawable = drawable;
        this.sourceKey = sourceKey;
        this.kind = kind;
    }

    @Override public void run() {
        if (kind == 0) {
            if (drawable != null && ListImageLoader.isBoundTo(view, sourceKey)) {
                view.setImageDrawable(drawable);
            }
        } else if (drawable != null && ListImageLoader.isBoundTo(view, sourceKey)) {
            view.setImageDrawable(drawable);
        }
    }
}
