package unnamed;

import android.graphics.Bitmap;

/**
 * CustomizePanel.loadState's background job (kind 2): renders each style's preview icon in the saved
 * hue and intensity, then hands them to DeferredUpdate kind 24 on the main thread.
 */
public final class ThemeStateTask implements Runnable {
    public final CustomizePanel owner;
    public final ThemeState config;
    public final int requestId;
    public final byte kind;

    public ThemeStateTask(CustomizePanel owner, ThemeState config, int requestId, byte kind) {
        this.owner = owner;
        this.config = config;
        this.requestId = requestId;
        this.kind = kind;
    }

    @Override
    public void run() {
        Bitmap[] rendered = new Bitmap[CustomizePanel.styleIndices.length];
        for (int i = 0; i < rendered.length; i++) {
            try {
                rendered[i] = owner.renderWallpaper(config.hue, config.intensity, CustomizePanel.styleIndices[i]);
            } catch (RuntimeException ignored) {
            }
        }
        // DeferredUpdate 24 shows them on the main thread if requestId is still the newest load.
        owner.panel.post(new DeferredUpdate(owner, rendered, requestId, (byte) 24));
    }
}
