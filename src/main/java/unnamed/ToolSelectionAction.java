package unnamed;

import java.util.function.IntConsumer;

/** The document scanner's look tabs (kind 16): 0 colour, 1 grey, 2 black and white. */
public final class ToolSelectionAction implements IntConsumer {
    public final DocScanTool tool;
    public final byte kind;

    public ToolSelectionAction(DocScanTool tool, byte kind) {
        this.tool = tool;
        this.kind = kind;
    }

    @Override
    public void accept(int index) {
        tool.filterMode = index;
        tool.prefs.edit().putInt("look", index).apply();
        tool.refresh();
    }
}
