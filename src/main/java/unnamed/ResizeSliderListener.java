package unnamed;

import java.util.function.IntConsumer;

/** The image resizer's slider (ImageResizePanel). kind 12: the scale in percent (5..100), saved at once. */
public final class ResizeSliderListener implements IntConsumer {
    public final ImageResizePanel panel;
    public final byte kind;

    public ResizeSliderListener(ImageResizePanel panel, byte kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public void accept(int value) {
        panel.percent = value;
        panel.savePrefs();
    }
}
