package unnamed;

/** A choice row of the image resize panel: kind 0 = preset, 1 = output format, 2 = resize mode. */
public final class ChoiceListener implements OptionPickListener {
    public final ImageResizePanel panel;
    public final byte kind;

    public ChoiceListener(ImageResizePanel panel, byte kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public void onItemPicked(int i) {
        ImageResizePanel panel = this.panel;
        switch (kind) {
            case 0:
                panel.preset = i;
                panel.savePrefs();
                return;
            case 1:
                // The quality slider shows only for lossy formats, so the options are rebuilt.
                panel.format = i;
                panel.savePrefs();
                panel.buildOptions();
                return;
            default:
                panel.mode = i;
                panel.savePrefs();
                panel.buildOptions();
        }
    }
}
