/*
 * Shows the wallpaper_set_launcher toast on the WallpaperHost's context when run, with duration 0.
 * The kind byte kept in id picks a branch, but every kind shows the same toast.
 */
package unnamed;

import com.system.launcher.ios14.R;

public final class WallpaperToastRunnable implements Runnable {
    public final byte id;
    public final WallpaperHost parent;

    public WallpaperToastRunnable(WallpaperHost parent, byte kind) {
        this.id = kind;
        this.parent = parent;
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte kind = this.id;
        WallpaperHost wallpaperHost = this.parent;
        switch (kind) {
            case 0:
                ToastHelper.makeText(wallpaperHost.context, R.string.wallpaper_set_launcher, 0).show();
                return;
            default:
                ToastHelper.makeText(wallpaperHost.context, R.string.wallpaper_set_launcher, 0).show();
                return;
        }
    }
}
