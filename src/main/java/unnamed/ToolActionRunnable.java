/*
 * Runs one editor action on a ToolPanelView2, chosen by the byte given at construction. Codes 0 to
 * 3 each have their own branch, and any other code only refreshes the status.
 */
package unnamed;

import android.widget.EditText;

import com.calroro.os14launcher.tools.ToolActivity;

public final class ToolActionRunnable implements Runnable {
    public final byte action;
    public final ToolPanelView2 host;

    public ToolActionRunnable(ToolPanelView2 host, byte action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void run() {
        byte act = this.action;
        ToolPanelView2 host = this.host;
        switch (act) {
            case 0:
                host.saveDraft();
                return;
            case 1:
                // The host's context must be a ToolActivity, or this cast throws
                // ClassCastException.
                ToolActivity activity = (ToolActivity) host.getContext();
                activity.launchOpenDocument(91, ToolPanelView2.textMimeTypes);
                return;
            case 2:
                host.prefs.edit().putString("uri", "").putString("name", "").putBoolean("dirty", false).putBoolean("crlf", false).apply();
                // Listeners are suppressed only around the programmatic clear; the save and the
                // status refreshes then run explicitly.
                host.suppressListeners = true;
                EditText editor = (EditText) host.editOrStart;
                editor.setText("");
                editor.setSelection(0);
                host.suppressListeners = false;
                host.saveDraft();
                host.updateStatus();
                host.updateMatchCount();
                return;
            case 3:
                ((EditText) host.editOrStart).setText("");
                return;
            default:
                host.updateStatus();
        }
    }
}
