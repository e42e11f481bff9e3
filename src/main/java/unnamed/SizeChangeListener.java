package unnamed;

import java.util.ArrayList;
import java.util.function.IntConsumer;

/** The size slider of the selected text layer. */
public final class SizeChangeListener implements IntConsumer {

    public final byte kind;
    public final ToolModuleView editor;

    public SizeChangeListener(ToolModuleView editor, byte kind) {
        this.kind = kind;
        this.editor = editor;
    }

    @Override
    public final void accept(int value) {
        ArrayList<TextLayer> layers = (ArrayList<TextLayer>) editor.main;
        if (editor.index < 0 || editor.index >= layers.size()) return;
        // One undo step for a whole drag: flag is set by the first change and cleared when
        // another layer is chosen.
        if (!editor.flag) {
            editor.pushUndo();
            editor.flag = true;
        }
        layers.get(editor.index).size = value;
        editor.saveState();
    }
}
