package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

/**
 * The split screen's action button. Unless every page gets its own file (kind 2), the typed
 * ranges must parse first, or errorText says so. One output file (kind 0) is created as a
 * document (request 9604); several files go into a picked folder (request 9605).
 */
public final class ExtractClickListener implements View.OnClickListener {
    public final ToolPageView2 page;
    public final int splitKind;
    public final int pageCount;
    public final TextView errorText;
    public final Context context;

    public ExtractClickListener(ToolPageView2 page, int splitKind, int pageCount, TextView errorText, Context context) {
        this.page = page;
        this.splitKind = splitKind;
        this.pageCount = pageCount;
        this.errorText = errorText;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        if (splitKind != 2 && ToolPageView2.parseRanges(pageCount, page.prefs.getString("ranges", "")) == null) {
            errorText.setText(context.getString(R.string.tl_pdf_tools_bad_ranges, pageCount));
            return;
        }
        ToolActivity activity = (ToolActivity) page.getContext();
        if (splitKind == 0) {
            String name = ToolPageView2.cleanFileName(page.prefs.getString("split_name", "PDF"));
            activity.startCreateDocument(name + ".pdf", 9604, "application/pdf");
        } else {
            activity.launchOpenTree(9605);
        }
    }
}
