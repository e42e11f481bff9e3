package unnamed;

import android.view.View;

/** A tap on the row at index of a tool's list; kind picks which. */
public final class IndexedClick implements View.OnClickListener {

    public final byte kind;
    public final Object target;
    public final int index;

    public IndexedClick(Object target, int index, byte kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 11: {
                // Drops a file from the list to pack.
                ZipToolPage page = (ZipToolPage) target;
                org.json.JSONArray files = page.readFileList();
                files.remove(index);
                page.prefs.edit().putString("files", files.toString()).apply();
                page.rebuildUi();
                return;
            }
            default:
                break;
        }
    }
}
