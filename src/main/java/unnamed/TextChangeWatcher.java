package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;

/** Typing in the text of the selected layer (kind 13). */
public final class TextChangeWatcher implements TextWatcher {

    public final byte kind;
    public final Object target;

    public TextChangeWatcher(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (kind) {
            case 13: {
                ToolModuleView editor = (ToolModuleView) target;
                ArrayList<TextLayer> layers = (ArrayList<TextLayer>) editor.main;
                if (editor.index < 0 || editor.index >= layers.size()) return;
                if (!editor.flag) {
                    editor.pushUndo();
                    editor.flag = true;
                }
                layers.get(editor.index).text = s.toString();
                editor.saveState();
                return;
            }
            default:
                break;
        }
    }
}
