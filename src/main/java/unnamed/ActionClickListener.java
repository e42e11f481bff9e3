/*
 * Routes button clicks for three tools through one listener class. The constructor used decides
 * which of owner, qrTool or typing is non-null, and onClick checks qrTool first, then typing, and
 * otherwise falls back to the note editor. The byte action given at construction picks what the
 * click does within that tool.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

public final class ActionClickListener implements View.OnClickListener {
    public final byte action;
    public final NoteEditorTool owner;

    /** The QR maker's buttons: 0 (tapping the code) and 2 share it, 1 saves it, 3 restores the default colours. */
    public final QrCodeToolView qrTool;

    /** The typing practice's buttons: 0 (new drill) and 1 (again) start the lesson shown again, 2 (next) the next lesson. */
    public final TypingPracticeView typing;

    public ActionClickListener(NoteEditorTool noteEditorTool, byte b) {
        this.action = b;
        this.owner = noteEditorTool;
        this.qrTool = null;
        this.typing = null;
    }

    public ActionClickListener(QrCodeToolView qrTool, byte b) {
        this.action = b;
        this.owner = null;
        this.qrTool = qrTool;
        this.typing = null;
    }

    public ActionClickListener(TypingPracticeView typing, byte b) {
        this.action = b;
        this.owner = null;
        this.qrTool = null;
        this.typing = typing;
    }

    @Override
    public final void onClick(View view) {
        byte b = this.action;
        if (qrTool != null) {
            onQrClick(qrTool, b);
            return;
        }
        if (typing != null) {
            // Only action 2 moves on: from lesson 4, actions 0 and 1 start lesson 4 again, while
            // action 2 starts lesson 5.
            typing.startLesson(b == 2 ? typing.lesson + 1 : typing.lesson);
            return;
        }
        NoteEditorTool noteEditorTool = this.owner;
        switch (b) {
            // Any action other than 0 closes the editor.
            default:
                noteEditorTool.closeEditor();
                return;
            case 0:
                NoteItem noteItem = new NoteItem();
                // The current time serves as both id and modified stamp, and that id is stored
                // under the "open" preference before the editor is shown with the new note
                // selected.
                noteItem.modified = noteItem.id = System.currentTimeMillis();
                ((ArrayList) noteEditorTool.items).add(noteItem);
                noteEditorTool.selected = noteItem;
                noteEditorTool.prefs.edit().putLong("open", noteItem.id).apply();
                noteEditorTool.showEditor();
                return;
        }
    }

    private static void onQrClick(QrCodeToolView tool, byte b) {
        switch (b) {
            case 1:
                tool.saveOrShare(false);
                return;
            case 3:
                // Both colours reset to the first entries of their arrays, and contrast is
                // recomputed before the code is regenerated with that pair.
                tool.darkColor = QrCodeToolView.darkColours[0];
                tool.lightColor = QrCodeToolView.lightColours[0];
                tool.updateContrast();
                tool.regenerate();
                return;
            default:
                tool.saveOrShare(true);
        }
    }
}
