package unnamed;

import android.content.Context;
import android.net.Uri;

import com.system.launcher.ios14.R;

import java.util.ArrayList;

/**
 * Copies the images picked for the GIF maker into its frame files from startIndex on, in the
 * background, then shows them (and tells when some picks were dropped for the 30-frame limit).
 */
public final class FrameImportTask implements Runnable {
    public final GifMakerPage page;
    public final ArrayList uris;
    public final Context app;
    public final int startIndex;
    public final boolean truncated;

    public FrameImportTask(GifMakerPage page, ArrayList uris, Context app, int startIndex, boolean truncated) {
        this.page = page;
        this.uris = uris;
        this.app = app;
        this.startIndex = startIndex;
        this.truncated = truncated;
    }

    @Override
    public void run() {
        int next = startIndex;
        for (Object u : uris)
            if (ToolUtils.copyUriToFile(app, (Uri) u, page.frameFile(next))) next++;
        final int count = next;
        final boolean failed = count - startIndex < uris.size();
        ToolUtils.runOnMain(() -> {
            page.frameCount = count;
            if (count > startIndex) page.selected = count - 1;
            if (truncated) ToolUtils.toast(app, R.string.tl_gif_maker_too_many);
            else if (failed) ToolUtils.toast(app, R.string.tl_gif_maker_failed);
            page.refresh();
        });
    }
}
