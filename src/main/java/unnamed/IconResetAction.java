package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** Puts icons back to their untinted look: 4 a page icon's drawable, 5 a dock icon view. */
public final class IconResetAction implements DrawableAction, ImageVisitor {
    public final byte kind;

    public IconResetAction(byte kind) {
        this.kind = kind;
    }

    @Override
    public void apply(Drawable drawable) {
        drawable.clearColorFilter();
        drawable.setAlpha(255);
    }

    @Override
    public void visit(ImageView view) {
        if (view instanceof AsyncImageView && ((AsyncImageView) view).pendingDrawable != null) {
            view.setImageDrawable(((AsyncImageView) view).pendingDrawable);
        }
        view.clearColorFilter();
        view.invalidate();
    }
}
