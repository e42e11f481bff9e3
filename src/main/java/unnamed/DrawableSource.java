package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/** Where an icon handed to EffectRenderer comes from: a package, a bitmap or a drawable. */
public final class DrawableSource {
    public final byte kind;
    public final String packageName;
    public final Bitmap bitmap;
    public final Drawable drawable;
    /** True when the icon is the app's own adaptive or full-bleed icon. */
    public final boolean ownIcon;

    public DrawableSource(byte kind, String packageName, Bitmap bitmap, Drawable drawable, boolean ownIcon) {
        this.kind = kind;
        this.packageName = packageName;
        this.bitmap = bitmap;
        this.drawable = drawable;
        this.ownIcon = ownIcon;
    }
}
