package unnamed;

import android.view.View;

import org.json.JSONArray;

/**
 * The PDF tools' indexed buttons: 0 picks the split kind, 1 and 2 move a merge file up or down,
 * 3 removes it from the list, 4 picks the quality.
 */
public final class IndexClickListener implements View.OnClickListener {
    public final ToolPageView2 page;
    public final int index;
    public final byte kind;

    public IndexClickListener(ToolPageView2 page, int index, byte kind) {
        this.page = page;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                page.prefs.edit().putInt("split_kind", index).apply();
                page.rebuildUi();
                return;
            case 1:
                page.moveFile(index, -1);
                return;
            case 2:
                page.moveFile(index, 1);
                return;
            case 3:
                JSONArray files = page.getFileList();
                files.remove(index);
                page.prefs.edit().putString("files", files.toString()).apply();
                page.rebuildUi();
                return;
            default:
                page.prefs.edit().putInt("quality", index).apply();
                page.rebuildUi();
        }
    }
}
