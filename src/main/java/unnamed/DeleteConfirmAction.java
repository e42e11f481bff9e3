package unnamed;

import android.content.SharedPreferences;

import org.json.JSONArray;

import java.io.File;

/**
 * Run when a delete is confirmed (ParcelWriter.confirm). kind 1: the warranty tracker (ToolPanel) removes the item
 * being edited (ed_id) with its receipt photo "&lt;id&gt;.jpg", saves the list and leaves the editor.
 */
public final class DeleteConfirmAction implements Runnable {
    public final ToolPanel panel;
    public final byte kind;

    public DeleteConfirmAction(ToolPanel panel, byte kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public void run() {
        long id = ((SharedPreferences) panel.prefs).getLong("ed_id", 0L);
        JSONArray rows = (JSONArray) panel.rows;
        for (int i = rows.length() - 1; i >= 0; i--) {
            if (rows.optJSONObject(i).optLong("id") == id) {
                rows.remove(i);
            }
        }
        new File((File) panel.aux, id + ".jpg").delete();
        panel.saveItems();
        panel.setEditing(false);
    }
}
