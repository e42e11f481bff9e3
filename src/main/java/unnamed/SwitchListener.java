package unnamed;

import java.util.function.IntConsumer;

/**
 * The watermark options: kind 0 picks text or logo, 1 the text colour (a swatch index), 2 the
 * size, 3 the opacity and 4 the angle of a tiled mark. Each is saved and the preview redrawn.
 */
public final class SwitchListener implements IntConsumer, TabSelectListener {
    public final MultiModeToolView tool;
    public final byte kind;

    public SwitchListener(MultiModeToolView tool, byte kind) {
        this.tool = tool;
        this.kind = kind;
    }

    @Override
    public void accept(int value) {
        GridState settings = (GridState) tool.state;
        switch (kind) {
            case 0:
                settings.useLogo = value == 1;
                tool.saveSettings();
                tool.buildOptions();
                tool.refreshPreview();
                return;
            case 1:
                settings.colour = MultiModeToolView.WATERMARK_COLOURS[value];
                break;
            case 2:
                settings.size = value;
                break;
            case 3:
                settings.opacity = value;
                break;
            default:
                settings.angle = value;
                break;
        }
        tool.saveSettings();
        tool.refreshPreview();
    }

    @Override
    public void onTabSelected(int index) {
        accept(index);
    }
}
