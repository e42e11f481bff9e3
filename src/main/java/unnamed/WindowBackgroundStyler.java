/*
 * After the base builder creates the dialog, this builder replaces the window background with a
 * WallpaperBackgroundDrawable tinted for light or dark mode. The new background is inset by the
 * old one's padding when the old background was an InsetDrawable.
 */
package unnamed;

import android.content.ContextWrapper;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.view.View;
import android.view.Window;

public final class WindowBackgroundStyler extends DialogBuilder {
    public WindowBackgroundStyler(ContextWrapper contextWrapper) {
        super(contextWrapper);
    }

    @Override
    public final AppDialog create() {
        Rect rect;
        AppDialog dialog = super.create();
        Window window = dialog.getWindow();
        // A dialog without a window is returned unchanged.
        if (window == null) {
            return dialog;
        }
        View decorView = window.getDecorView();
        Rect rect2 = new Rect();
        Drawable background = decorView.getBackground();
        // Keeps the old inset margins; for any other background rect2 stays all zero, so no inset
        // is applied.
        if (background instanceof InsetDrawable) {
            background.getPadding(rect2);
        }
        // Flag 4 requests blur behind the window; drop it where blur is unsupported.
        if (!BlurUtils.supportsBlur(dialog.getContext())) {
            window.clearFlags(4);
        }
        // This is 28 dp in pixels, for example 84 at density 3.0, and is passed to the drawable's
        // constructor.
        float f = decorView.getResources().getDisplayMetrics().density * 28.0f;
        boolean dark = HomeLayoutHelper.isDarkMode(dialog.getContext());
        WallpaperBackgroundDrawable wallpaperBackgroundDrawable = new WallpaperBackgroundDrawable(decorView, f);
        // Dark mode gets the first colour pair and overlay alpha 0.35; light mode gets the second
        // pair and 0.8.
        if (dark) {
            rect = rect2;
            wallpaperBackgroundDrawable.setColors(-618914786, -182707170);
        } else {
            rect = rect2;
            wallpaperBackgroundDrawable.setColors(-520422660, -218827016);
        }
        wallpaperBackgroundDrawable.setOverlayAlpha(dark ? 0.35f : 0.8f);
        window.setBackgroundDrawable(new InsetDrawable(wallpaperBackgroundDrawable, rect.left, rect.top, rect.right, rect.bottom));
        return dialog;
    }
}
