package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;

/** Typing in the text of the selected layer (kind 13). */
public final class TextChangeWatcher implements TextWatcher, TextCallback {

    public final byte kind;
    public final Object target;

    public TextChangeWatcher(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    /** Kinds 0 and 1 (NoteEditorTool): the note being edited, and what shows its "edited" time again. */
    public Object note;
    public Runnable onEdited;

    public TextChangeWatcher(Object target, Object note, Runnable onEdited, byte kind) {
        this.kind = kind;
        this.target = target;
        this.note = note;
        this.onEdited = onEdited;
    }

    /** Kind 0: the note's title was typed; kind 1: its body. The note is stamped, saved and its edited time shown. */
    @Override
    public void onTextChanged(String text) {
        NoteItem item = (NoteItem) note;
        if (kind == 0) {
            item.title = text;
        } else {
            item.body = text;
        }
        item.modified = System.currentTimeMillis();
        ((NoteEditorTool) target).saveNotes();
        onEdited.run();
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
