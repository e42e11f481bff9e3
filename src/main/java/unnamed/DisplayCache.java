package unnamed;

/** Carries the settings screen to the navigation-keys choice (ClickDispatcher2 action 4). */
public final class DisplayCache implements java.util.function.IntConsumer {

    public final Object activity;

    public DisplayCache(Object activity) {
        this.activity = activity;
    }

    /** As the image resizer's quality slider (activity is then the ImageResizePanel): the new quality. */
    @Override
    public void accept(int value) {
        ImageResizePanel panel = (ImageResizePanel) activity;
        panel.quality = value;
        panel.savePrefs();
    }
}
