package unnamed;

import android.view.View;

import java.util.ArrayList;

public final class ActionClickListener implements View.OnClickListener {
    public final byte action;
    public final NoteEditorTool owner;

    public ActionClickListener(NoteEditorTool noteEditorTool, byte b) {
        this.action = b;
        this.owner = noteEditorTool;
    }

    @Override
    public final void onClick(View view) {
        byte b = this.action;
        NoteEditorTool noteEditorTool = this.owner;
        switch (b) {
            default:
                noteEditorTool.closeEditor();
                return;
            // Creates a note whose id and update time are the current epoch milliseconds. Its id
            // is stored under "open" before the editor is shown.
            case 0:
                NoteItem noteItem = new NoteItem();
                noteItem.modified = noteItem.id = System.currentTimeMillis();
                ((ArrayList) noteEditorTool.items).add(noteItem);
                noteEditorTool.selected = noteItem;
                noteEditorTool.prefs.edit().putLong("open", noteItem.id).apply();
                noteEditorTool.showEditor();
                return;
        }
    }
}
