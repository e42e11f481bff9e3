/*
 * Writes a picked value into one property of the layer at editor.index: kind 0 the font, 1 the
 * colour, any other kind the outline colour. An undo entry is pushed before the change and state
 * is saved after it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.function.IntConsumer;

/** An option of the selected text layer: 0 its font, 1 its colour, 2 its outline colour. */
public final class LayerOptionListener implements IntConsumer {

    public final byte kind;
    public final ToolModuleView editor;

    public LayerOptionListener(ToolModuleView editor, byte kind) {
        this.kind = kind;
        this.editor = editor;
    }

    @Override
    public final void accept(int value) {
        ArrayList<TextLayer> layers = (ArrayList<TextLayer>) editor.main;
        // With no layer selected, the value is dropped and no undo entry is made.
        if (editor.index < 0 || editor.index >= layers.size()) return;
        TextLayer layer = layers.get(editor.index);
        editor.pushUndo();
        switch (kind) {
            case 0:
                layer.font = value;
                break;
            case 1:
                layer.color = value;
                break;
            default:
                layer.outlineColor = value;
        }
        editor.saveState();
    }
}
