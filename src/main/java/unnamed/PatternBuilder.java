package unnamed;

import android.graphics.Path;
import android.graphics.Region;

import java.util.ArrayList;

/**
 * Hands a pattern built by PatternTask to its colouring page on the UI thread, unless a newer
 * request (a higher updateToken) has started since; save tells it to store the new state.
 */
public final class PatternBuilder implements Runnable {
    public final MetronomeView view;
    public final int index;
    public final ArrayList<Path> paths;
    public final ArrayList<Region> regions;
    public final boolean save;

    public PatternBuilder(MetronomeView view, int index, ArrayList<Path> paths, ArrayList<Region> regions, boolean save) {
        this.view = view;
        this.index = index;
        this.paths = paths;
        this.regions = regions;
        this.save = save;
    }

    @Override
    public void run() {
        view.post(() -> {
            if (index != view.updateToken) return;
            view.paths = paths;
            view.regions = regions;
            if (view.fills.length != regions.size())
                view.fills = java.util.Arrays.copyOf(view.fills, regions.size());
            ((ColouringCanvasView) view.canvas).rebuildBitmap();
            if (save) view.save();
        });
    }
}
