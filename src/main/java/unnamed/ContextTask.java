package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Background work tied to a context. Kind 2: loads the wallpaper for the home-screen settings preview
 * (SettingsPreviewLayout.loadWallpaper, off the main thread) and hands it to the preview's background card.
 */
public final class ContextTask implements Runnable {
    public final Object owner;
    public final Context context;
    public final byte kind;

    public ContextTask(SettingsPreviewLayout owner, Context context, byte kind) {
        this.owner = owner;
        this.context = context;
        this.kind = kind;
    }

    public ContextTask(Context context, byte kind) {
        this.owner = null;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            SettingsPreviewLayout layout = (SettingsPreviewLayout) owner;
            Bitmap wallpaper = SettingsPreviewLayout.loadWallpaper(context);
            if (wallpaper != null) {
                layout.container.post(() -> layout.background.setWallpaper(wallpaper));
            }
        } else if (kind == 6) {
            // Kind 6 (TorchStateListener): a watched state changed; the store reads the states again and tells the listeners.
            SystemWatcher.changed();
        }
    }
}
