package unnamed;

import java.util.function.IntConsumer;

/** The GIF maker's option tabs: 0 the frame time, 1 the output size, 2 the loop count. */
public final class GifMakerChoiceListener implements IntConsumer {
    public final GifMakerPage page;
    public final byte kind;

    public GifMakerChoiceListener(GifMakerPage page, byte kind) {
        this.page = page;
        this.kind = kind;
    }

    @Override
    public void accept(int index) {
        GifMakerPage page = this.page;
        switch (kind) {
            case 0:
                page.delayMs = GifMakerPage.FRAME_DELAYS_MS[index];
                page.prefs.edit().putInt("delay", page.delayMs).apply();
                // The preview animation picks up the new frame time at once.
                page.handler.removeCallbacks(page.refreshRunnable);
                page.scheduleNextFrame();
                return;
            case 1:
                page.size = GifMakerPage.FRAME_SIZES[index];
                page.prefs.edit().putInt("size", page.size).apply();
                return;
            default:
                page.loops = GifMakerPage.LOOP_COUNTS[index];
                page.prefs.edit().putInt("loops", page.loops).apply();
        }
    }
}
