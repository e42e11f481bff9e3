package unnamed;

import android.view.View;

import com.calroro.os14launcher.tools.ToolActivity;

/**
 * The PDF tools' picker buttons: 0 chooses the PDF to split (9603), 1 adds PDFs to merge (9601),
 * 2 opens the merge screen and 3 the split screen.
 */
public final class PickerClickListener implements View.OnClickListener {
    public final ToolPageView2 page;
    public final byte kind;

    public PickerClickListener(ToolPageView2 page, byte kind) {
        this.page = page;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ToolActivity activity = (ToolActivity) page.getContext();
        switch (kind) {
            case 0:
                activity.launchOpenDocument(9603, "application/pdf");
                return;
            case 1:
                activity.launchOpenDocument(9601, "application/pdf");
                return;
            case 2:
                page.setMode("merge");
                return;
            default:
                page.setMode("split");
        }
    }
}
