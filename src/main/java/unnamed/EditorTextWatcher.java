/*
 * Runs on each edit of one of the text editor's three fields and keeps the editor in step with it.
 * For the text, it marks the draft dirty, refreshes status and match count, and reschedules a
 * delayed save. For find or replace, it stores the field's string in prefs. Nothing runs while the
 * editor's suppressListeners flag is set.
 */
package unnamed;

import android.os.Handler;
import android.widget.EditText;

/** Typing in the text editor: 0 the text, 1 the find field, 2 the replace field. */
public final class EditorTextWatcher implements Runnable {

    public final byte kind;
    public final ToolPanelView2 editor;

    public EditorTextWatcher(ToolPanelView2 editor, byte kind) {
        this.kind = kind;
        this.editor = editor;
    }

    @Override
    public final void run() {
        if (editor.suppressListeners) return;
        switch (kind) {
            case 0: {
                editor.prefs.edit().putBoolean("dirty", true).apply();
                editor.updateStatus();
                editor.updateMatchCount();
                // The draft is written a second after typing stops.
                Handler handler = (Handler) editor.handlerOrProgress;
                Runnable save = (Runnable) editor.quitOrRemind;
                // Removing the pending save first makes each keystroke restart the one-second wait
                // instead of queuing another save.
                handler.removeCallbacks(save);
                handler.postDelayed(save, 1000L);
                return;
            }
            case 1:
                editor.prefs.edit().putString("find", ((EditText) editor.findOrFrom).getText().toString()).apply();
                editor.updateMatchCount();
                return;
            // Any kind other than 0 and 1 is treated as the replace field.
            default:
                editor.prefs.edit().putString("replace", ((EditText) editor.replaceOrTo).getText().toString()).apply();
        }
    }
}
