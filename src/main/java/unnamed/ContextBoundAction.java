/*
 * Asks for confirmation and then deletes every page of the document scanner; the chip does nothing
 * while DocScanTool.busy is set.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.system.launcher.ios14.R;

/** The document scanner's "clear" chip (kind 14): after a confirmation, deletes every page. */
public final class ContextBoundAction implements View.OnClickListener {
    public final DocScanTool tool;
    public final Context context;
    public final byte kind;

    public ContextBoundAction(DocScanTool tool, Context context, byte kind) {
        this.tool = tool;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // A tap while a page is being processed is ignored, and no dialog opens.
        if (DocScanTool.busy) return;
        WindowBackgroundStyler b = DialogFactory.create(context);
        b.setMessage(R.string.tl_doc_scan_clear_confirm);
        b.setPositiveButton(android.R.string.ok, (d, w) -> {
            // The page files are deleted first, then the count, the selection, the stored
            // "selected" value and the cached bitmaps are reset, and the view is refreshed.
            for (int i = 0; i < tool.pageCount; i++) tool.pageFile(i).delete();
            tool.pageCount = 0;
            tool.selectedIndex = 0;
            tool.prefs.edit().putInt("selected", 0).apply();
            tool.pageBitmaps = null;
            tool.refresh();
        });
        b.setNegativeButton(android.R.string.cancel, null);
        b.show();
    }
}
