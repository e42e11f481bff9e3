package unnamed;

import android.view.View;

import com.calroro.os14launcher.tools.ToolActivity;

import java.io.File;

/**
 * The GIF maker's buttons: 0, 1 and 2 add frames, 3 shares the GIF, 4 saves it (request 9402),
 * 5 and 6 move the selected frame left or right, 7 removes it.
 */
public final class GifMakerClickListener implements View.OnClickListener {
    public final GifMakerPage page;
    public final byte kind;

    public GifMakerClickListener(GifMakerPage page, byte kind) {
        this.page = page;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        GifMakerPage page = this.page;
        ToolActivity activity = (ToolActivity) page.getContext();
        switch (kind) {
            case 3:
                // Written to a cache file first, which is then shared.
                page.saveGif(null, activity.getAppsCacheFile(BackgroundExecutor.buildFileName("GIF", "gif").replace(' ', '_')));
                return;
            case 4:
                if (page.frameCount >= 2 && !GifMakerPage.isSaving) {
                    activity.startCreateDocument(BackgroundExecutor.buildFileName("GIF", "gif"), 9402, "image/gif");
                }
                return;
            case 5:
                page.moveFrame(-1);
                return;
            case 6:
                page.moveFrame(1);
                return;
            case 7:
                removeSelected(page);
                return;
            default:
                page.onAddFrame();
        }
    }

    /** Deletes the selected frame file and renumbers the later ones down by one. */
    private static void removeSelected(GifMakerPage page) {
        if (GifMakerPage.isSaving || page.frameCount == 0) {
            return;
        }
        page.frameFile(page.selected).delete();
        for (int i = page.selected + 1; i < page.frameCount; i++) {
            page.frameFile(i).renameTo(page.frameFile(i - 1));
        }
        if (page.selected < page.frames.size()) {
            page.frames.remove(page.selected);
        }
        page.frameCount--;
        page.selected = Math.max(0, Math.min(page.selected, page.frameCount - 1));
        page.prefs.edit().putInt("selected", page.selected).apply();
        page.refresh();
    }
}
